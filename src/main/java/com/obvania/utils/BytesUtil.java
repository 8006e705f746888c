package com.obvania.utils;

import java.util.Arrays;

public class BytesUtil {

    /**
     * A copy of length bytes of source from start on.
     */
    public static byte[] CloneRange(byte[] source, int start, int length) {
        return Arrays.copyOfRange(source, start, start + length);
    }
}
