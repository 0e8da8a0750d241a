// Stand-in for AMap's map SDK (com.amap.api.maps): keeps the application context, which the first
// MapView hands in, for the stand-in's resource icons (BitmapDescriptorFactory.fromResource).
package com.amap.api.maps;

import android.content.Context;

public final class MapsInitializer {
    private static Context context;

    private MapsInitializer() {
    }

    public static void initialize(Context c) {
        if (c != null && context == null) {
            context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
        }
    }

    /** Throws IllegalStateException before any MapView was made, as no resources are reachable. */
    public static Context getContext() {
        if (context == null) {
            throw new IllegalStateException("no MapView made yet");
        }
        return context;
    }
}
