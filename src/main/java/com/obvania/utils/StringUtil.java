package com.obvania.utils;

import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class StringUtil {

    public static boolean IsNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }

    /**
     * The UTF-8 text of data up to its first 0 byte.
     */
    public static String getString(byte[] data) {
        int length = 0;
        while (length < data.length && data[length] != 0) length++;
        return new String(data, 0, length, StandardCharsets.UTF_8);
    }

    /**
     * The URL's port, or its scheme's default port; -1 when it is no URL.
     */
    public static int getUrlPort(String url) {
        try {
            URL parsed = new URL(url);
            return parsed.getPort() != -1 ? parsed.getPort() : parsed.getDefaultPort();
        } catch (MalformedURLException ex) {
            return -1;
        }
    }
}
