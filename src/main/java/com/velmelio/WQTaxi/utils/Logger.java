package com.velmelio.WQTaxi.utils;

import android.util.Log;

/**
 * Log wrapper; a null message is logged as "null" instead of failing.
 */
public class Logger {

    public static void e(String tag, String msg) {
        // Every message goes out at error level, including success reports.
        Log.e(tag, String.valueOf(msg));
    }
}
