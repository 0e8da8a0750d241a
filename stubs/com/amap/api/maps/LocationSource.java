// Stand-in for AMap's map SDK (com.amap.api.maps): the app's source of the user's position for the
// map's blue dot; the stand-in map activates it when the my-location layer is enabled.
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {
    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
