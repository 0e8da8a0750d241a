package com.velmelio.WQTaxi.utils;

/**
 * Text shortening for narrow labels.
 */
public class StringUtils {

    private static final int MAX_LENGTH = 6;

    /**
     * Text longer than 6 characters keeps its first 5 and ends with "…".
     */
    public static String getShort(String text) {
        if (text == null || text.length() <= MAX_LENGTH) {
            return text;
        }
        // "abcdefgh" gives "abcde…", six characters. Length counts UTF-16 units.
        return text.substring(0, MAX_LENGTH - 1) + "…";
    }
}
