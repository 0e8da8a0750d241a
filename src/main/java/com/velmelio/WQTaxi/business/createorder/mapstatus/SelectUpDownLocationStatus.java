/*
 * Map-state listener for the state where the user picks the pickup and drop-off points on the
 * create order fragment. Its enter and leave hooks show and hide the nearby-car list through the
 * fragment's near-car presenter. Location updates and camera move and finish events go to the
 * fragment's select-location presenter. It has the same shape as the fast-order state but routes
 * events to a different presenter, and every call is skipped when the fragment is null.
 */
package com.velmelio.WQTaxi.business.createorder.mapstatus;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.CameraPosition;
import com.velmelio.WQTaxi.business.createorder.fragment.CreateOrderFragment;
import com.velmelio.WQTaxi.common.map.listener.MapStateListener;
import com.velmelio.WQTaxi.common.map.manager.MapManager;

public class SelectUpDownLocationStatus extends MapStateListener {
    private CreateOrderFragment createOrderFragment;

    private Context mContext;
    private AMap aMap;

    public SelectUpDownLocationStatus(CreateOrderFragment createOrderFragment) {
        this.createOrderFragment = createOrderFragment;
        mContext = createOrderFragment.getContext();
        aMap = MapManager.getInstance().getAmap();
    }


    @Override
    public void initMapData() {
        if(createOrderFragment != null){
            createOrderFragment.getNearCarP().setVisableNearCarList(true);
        }
    }

    @Override
    public void freeMapData() {
        if(createOrderFragment != null){
            createOrderFragment.getNearCarP().setVisableNearCarList(false);
        }
    }


    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if(createOrderFragment != null){
            createOrderFragment.getSelectUpDownLocationP().onLocationChanged(aMapLocation);
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        if(createOrderFragment != null){
            createOrderFragment.getSelectUpDownLocationP().onCameraChange(cameraPosition);
        }
    }

    /**
     * The finish event carries the final camera position, which the select-location presenter
     * receives as is.
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        if(createOrderFragment != null){
            createOrderFragment.getSelectUpDownLocationP().onCameraChangeFinish(cameraPosition);
        }
    }

}
