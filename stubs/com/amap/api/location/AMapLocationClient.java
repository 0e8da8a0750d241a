// Stand-in for AMap's location SDK (com.amap.api.location): a location "device" that reports the
// position set for it instead of running AMap's native positioning engine. The position is the
// setting of the Java system properties wqtaxi.lat / wqtaxi.lng (default 30.5728, 104.0668 in
// Chengdu, inside the place table's area), which setMockLocation also sets. Once started, it
// posts a fix to its listeners on the main looper at once, then every interval of its option,
// or only once for a once-location option. With the need-address option the fix carries the
// province, city, district, address and codes of the nearest place of the search stand-in's
// place table.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PlaceTable;

import java.util.ArrayList;
import java.util.List;

public class AMapLocationClient {
    public static final String LAT_PROPERTY = "wqtaxi.lat";
    public static final String LNG_PROPERTY = "wqtaxi.lng";
    private static final double DEFAULT_LAT = 30.5728;
    private static final double DEFAULT_LNG = 104.0668;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<AMapLocationListener> listeners = new ArrayList<>();
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final Runnable locate = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            AMapLocation location = currentLocation(option.isNeedAddress());
            if (option.isOnce()) {
                started = false;
            } else {
                mainHandler.postDelayed(this, option.getInterval());
            }
            for (AMapLocationListener listener : new ArrayList<>(listeners)) {
                listener.onLocationChanged(location);
            }
        }
    };

    public AMapLocationClient(Context context) {
    }

    /** Sets the position that every client reports from its next fix on. */
    public static void setMockLocation(double lat, double lng) {
        System.setProperty(LAT_PROPERTY, String.valueOf(lat));
        System.setProperty(LNG_PROPERTY, String.valueOf(lng));
    }

    public void setLocationOption(AMapLocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void setLocationListener(AMapLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        listeners.remove(listener);
    }

    /** Starts locating; when already started, a fresh fix is asked for at once. */
    public void startLocation() {
        started = true;
        mainHandler.removeCallbacks(locate);
        mainHandler.post(locate);
    }

    public void stopLocation() {
        started = false;
        mainHandler.removeCallbacks(locate);
    }

    public boolean isStarted() {
        return started;
    }

    public void onDestroy() {
        stopLocation();
        listeners.clear();
    }

    private static AMapLocation currentLocation(boolean needAddress) {
        AMapLocation location = new AMapLocation("lbs");
        location.setLatitude(Double.parseDouble(System.getProperty(LAT_PROPERTY, String.valueOf(DEFAULT_LAT))));
        location.setLongitude(Double.parseDouble(System.getProperty(LNG_PROPERTY, String.valueOf(DEFAULT_LNG))));
        // This stub always reports 10 metres. AMap reports the accuracy its engine estimates.
        location.setAccuracy(10f);
        location.setTime(System.currentTimeMillis());
        PlaceTable.Place place = needAddress ? PlaceTable.nearest(location.getLatitude(), location.getLongitude()) : null;
        if (place != null) {
            location.province = place.province;
            location.city = place.city;
            location.district = place.district;
            location.address = place.fullAddress() + "靠近" + place.name;
            location.poiName = place.name;
            if (PlaceTable.distance(location.getLatitude(), location.getLongitude(), place.lat, place.lng) <= PlaceTable.AOI_RADIUS) {
                location.aoiName = place.name;
            }
            location.cityCode = place.cityCode;
            location.adCode = place.adCode;
        }
        return location;
    }
}
