/*
 * Fills a new DisplayMetrics from the activity window's default display, so each call returns a
 * fresh object.
 */
package com.velmelio.WQTaxi.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Display metrics of an activity's window.
 */
public class WindowsUtil {

    public static DisplayMetrics getWindow(Activity activity) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics;
    }
}
