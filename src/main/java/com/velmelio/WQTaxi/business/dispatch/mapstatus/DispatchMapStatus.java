/*
 * Map state used while an order is being dispatched. Entering it hides the blue own-location icon.
 * Leaving it clears the start and driver markers and the route overlay, then shows the icon again.
 * Drive route results from the route search are passed straight on to the fragment's driver-state
 * presenter, which shows and draws them.
 */
package com.velmelio.WQTaxi.business.dispatch.mapstatus;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.services.route.DriveRouteResult;
import com.velmelio.WQTaxi.business.dispatch.fragment.DispatchFragment;
import com.velmelio.WQTaxi.common.map.listener.MapStateListener;
import com.velmelio.WQTaxi.common.map.manager.MapManager;

public class DispatchMapStatus extends MapStateListener {
    private Context mContext;
    private DispatchFragment dispatchFragment;
    private AMap aMap;

    public DispatchMapStatus(DispatchFragment dispatchFragment) {
        this.dispatchFragment = dispatchFragment;
        this.mContext = dispatchFragment.getContext();
        aMap = MapManager.getInstance().getAmap();
    }

    @Override
    public void initMapData() {
        MapManager.getInstance().setBlueIconVisable(false);
    }

    /**
     * Nothing is cleared without a fragment, and the location icon then stays hidden.
     */
    @Override
    public void freeMapData() {
        if (dispatchFragment != null) {
            dispatchFragment.removeStartMarker();
            dispatchFragment.removeDriverMarker();
            dispatchFragment.getDriverStateP().removeDrivingRouteOverlay();
            MapManager.getInstance().setBlueIconVisable(true);
        }
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int rCode) {
        dispatchFragment.getDriverStateP().onDriveRouteSearched(driveRouteResult, rCode);
    }
}
