/*
 * Lazily creates one shared LocationHelper on the first call and keeps the context from that call.
 * Contexts passed in later calls are ignored.
 */
package com.velmelio.WQTaxi.helper;

import android.content.Context;

/**
 * @类描述：高德定位管理类
 */
public class LocationManager {
    private static LocationHelper locationHelper;

    public static LocationHelper getLocationHelper(Context context) {
        if (locationHelper == null) {
            locationHelper = new LocationHelper(context);
        }
        return locationHelper;
    }
}
