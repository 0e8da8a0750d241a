/*
 * Sets up the dispatch screen for the state in which the order has been taken and the passenger
 * waits for pickup: nav bar, driver card, start and end points, passenger marker and a recurring
 * driver-location timer. init builds this state, refulsh redraws the driver marker and route, and
 * clear stops the timer and removes the markers it added.
 */
package com.velmelio.WQTaxi.business.dispatch.service;

import com.velmelio.WQTaxi.R;
import com.velmelio.WQTaxi.bean.CusDriverModel;
import com.velmelio.WQTaxi.business.dispatch.fragment.DispatchFragment;

public class OrderStateRobbedService extends DispatchBaseService {

    public OrderStateRobbedService(DispatchFragment fragment) {
        super(fragment);
    }

    @Override
    public void init() {
        getDriverStateP().initDriverPushModelData();
//         初始化司机信息
        getDriverStateP().initDriverModelData();
        getDispatchData().dispatchNavDto.setLeftImageId(R.mipmap.ic_new_back);
        getDispatchData().dispatchNavDto.setTitle("等待接驾");
        getDispatchData().dispatchNavDto.setRightText("取消订单");
         getDispatchData().dispatchNavDto.setVisableRightText(true);
         getDispatchData().dispatchNavDto.setVisableLeftBtn(true);
        getFragment().setCusDispatchBottomVisable(false);
        getFragment().updateDispatchNavStyle();

        //  设置司机view
        getFragment().getDispatchCusDriverView().initModel(new CusDriverModel(getDispatchData().netorderModel,false));
        getFragment().getDispatchCusDriverView().show();
        // The height is read only after the card has its model and is shown, then passed to
        // setPointCenter.
        int viewHight = getFragment().getDispatchCusDriverView().getViewHight();
        getFragment().setPointCenter(viewHight);
        getDriverStateP().isVisableNearCar(false);
        getOrderStateP().createStartLocation();
        getOrderStateP().createEndLocation();
        getDispatchData().aMap.getUiSettings().setAllGesturesEnabled(true);
        getFragment().removeStartMarker();
//         设置乘客位置
        getFragment().addPassengerMarkerToScreenCenter(false);
        // Cancelling first stops any timer left from an earlier init before a new one starts.
        getWaitTimerP().cancelRefulshDriverLocationTimer();
        getWaitTimerP().startRefulshDriverLocationTimer();
    }

    @Override
    public void refulsh() {
        // Adds the driver marker, then the route for this state, each time it is called.
        getFragment().addDriverMarker();
        getDriverStateP().addOrderStateRobbedRoute();
    }

    @Override
    public void clear() {
        super.clear();
        // The timer is stopped before the markers are removed.
        getWaitTimerP().cancelRefulshDriverLocationTimer();
        fragment.removeStartMarker();
        getFragment().removeDriverMarker();
    }
}
