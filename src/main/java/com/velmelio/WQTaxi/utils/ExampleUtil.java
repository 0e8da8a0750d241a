package com.velmelio.WQTaxi.utils;

/**
 * Push payload helpers.
 */
public class ExampleUtil {

    /** Null, empty or only whitespace. */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
