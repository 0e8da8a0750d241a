/*
 * Map-state listener for the fast order screen that forwards map events to the fragment's
 * presenters. Entering the state (initMapData) shows the nearby-car list through the fragment's
 * near-car presenter, and leaving it (freeMapData) hides the list again. Camera moves,
 * camera-finish events and location updates go unchanged to the fragment's fast-create-order
 * presenter. Each call is skipped when the fragment reference is null.
 */
package com.velmelio.WQTaxi.business.createorder.mapstatus;

import android.content.Context;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.CameraPosition;
import com.velmelio.WQTaxi.business.createorder.fragment.FastCreateOrderFragment;
import com.velmelio.WQTaxi.common.map.listener.MapStateListener;
import com.velmelio.WQTaxi.common.map.manager.MapManager;

public class FastCreateOrderStatus extends MapStateListener {
    private FastCreateOrderFragment fastCreateOrderFragment;

    private Context mContext;
    private AMap aMap;

    public FastCreateOrderStatus(FastCreateOrderFragment fastCreateOrderFragment) {
        this.fastCreateOrderFragment = fastCreateOrderFragment;
        mContext = fastCreateOrderFragment.getContext();
        // The map is fetched from the MapManager singleton once, when the state is built, so it is
        // whatever map that singleton holds at that moment.
        aMap = MapManager.getInstance().getAmap();
    }

    @Override
    public void initMapData() {
        if(fastCreateOrderFragment != null){
            fastCreateOrderFragment.getNearCarP().setVisableNearCarList(true);
        }
    }

    @Override
    public void freeMapData() {
        if(fastCreateOrderFragment != null){
            fastCreateOrderFragment.getNearCarP().setVisableNearCarList(false);
        }
    }

    /**
     * Fires while the camera is still moving; onCameraChangeFinish below reports the final
     * position, and both are logged under a debug tag before forwarding.
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        Log.d("zxt", "onCameraChange: fastcreateorder");
        if(fastCreateOrderFragment != null){
            fastCreateOrderFragment.getFastCreateOrderP().onCameraChange(cameraPosition);
        }
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        Log.d("zxt", "onCameraChangeFinish: fastcreateorder");
        if(fastCreateOrderFragment != null){
            fastCreateOrderFragment.getFastCreateOrderP().onCameraChangeFinish(cameraPosition);
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if(fastCreateOrderFragment != null){
            fastCreateOrderFragment.getFastCreateOrderP().onLocationChanged(aMapLocation);
        }
    }
}
