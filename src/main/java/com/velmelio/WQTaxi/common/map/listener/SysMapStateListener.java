/*
 * Receives the map's location-source activate and deactivate calls and each non-null location fix,
 * which MapManager relays while its map is set.
 */
package com.velmelio.WQTaxi.common.map.listener;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.LocationSource;

public interface SysMapStateListener {

     /*必须实现接口*/
    void activate(LocationSource.OnLocationChangedListener onLocationChangedListener);

    /*必须实现接口*/
    void deactivate();

    /*必须实现接口*/
    void onLocationChanged(AMapLocation homeMapLocation);
}
