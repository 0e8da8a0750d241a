/*
 * Map-state listener for the state where the user can call a car. It keeps the order fragment and
 * that fragment's context. When the state's map data is freed, it removes the start and end
 * markers from the fragment, provided the fragment reference is not null.
 */
package com.velmelio.WQTaxi.business.createorder.mapstatus;

import android.content.Context;

import com.velmelio.WQTaxi.business.createorder.fragment.CreateOrderFragment;
import com.velmelio.WQTaxi.common.map.listener.MapStateListener;

public class EnableCallCarStatus extends MapStateListener {
    private CreateOrderFragment createOrderFragment;

    private Context mContext;

    public EnableCallCarStatus(CreateOrderFragment createOrderFragment) {
        this.createOrderFragment = createOrderFragment;
        mContext = createOrderFragment.getContext();
    }

    @Override
    public void freeMapData() {
        if(createOrderFragment != null){
            createOrderFragment.removeStartMarker();
            createOrderFragment.removeEndMarker();
        }
    }
}
