package com.obvania.nfc.utils;

public class HexUtil {

    /**
     * Upper-case hex digits, two a byte, with no separator.
     */
    public static String formatHexString(byte[] data) {
        StringBuilder hex = new StringBuilder();
        for (byte b : data) {
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }

    /**
     * Parses hex digit pairs; text that is not whole pairs of hex digits throws.
     */
    public static byte[] hexStringToBytes(String hex) {
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < hex.length(); i += 2) {
            data[i / 2] = (byte) Integer.parseInt(hex.substring(i, i + 2), 16);
        }
        return data;
    }
}
