/*
 * Sets up the screen for ORDER_STATE_DOWN, which push code "5" leads to. init resets driver data,
 * titles the nav bar, places start and end markers, shows the card and hides the bottom view. It
 * then starts the driver-location timer and, depending on dispatchData.isShowPay, either shows
 * payment straight away or queries the order. refulsh adds the driver marker and, for normal
 * orders, the route; clear stops the timer.
 */
package com.velmelio.WQTaxi.business.dispatch.service;

import android.view.View;

import com.velmelio.WQTaxi.bean.CusDriverModel;
import com.velmelio.WQTaxi.business.dispatch.fragment.DispatchFragment;
import com.velmelio.WQTaxi.common.map.manager.MapManager;

public class OrderStateDownService extends DispatchBaseService {

    public OrderStateDownService(DispatchFragment fragment) {
        super(fragment);
    }

    @Override
    public void init() {
        getDriverStateP().initDriverPushModelData();
        getDriverStateP().initDriverModelData();
        // 头部信息
        getDispatchData().dispatchNavDto.setTitle("行程结束");
        getDispatchData().dispatchNavDto.setRightText("");
        getDispatchData().dispatchNavDto.setVisableRightText(false);
        getDispatchData().dispatchNavDto.setVisableLeftBtn(true);
        getFragment().updateDispatchNavStyle();
        getFragment().setCusDispatchBottomVisable(false);

        getOrderStateP().createStartLocation(); // 设置乘客的位置和目的地
        getOrderStateP().createEndLocation();
        getDispatchData().aMap.getUiSettings().setAllGesturesEnabled(true);

        getFragment().getDispatchCusDriverView().initModel(new CusDriverModel(dispatchData.netorderModel, false));
        getFragment().getDispatchCusDriverView().show();

        getDriverStateP().isVisableNearCar(false);
        int viewHight = getFragment().getDispatchCusDriverView().getViewHight();
        getFragment().setPointCenter(viewHight);
        getFragment().onLocation();

        // 底部的隐藏掉
        getFragment().getDispatchBottomView().setVisibility(View.GONE);

        // No cancel comes before this start. When switching from the up state, OrderStateManager
        // has already called that handler's clear, which cancels this timer.
        getWaitTimerP().startRefulshDriverLocationTimer();
        // isShowPay is set true by the push receiver for code "5". When it is true, payment is
        // shown from the push; otherwise the order state is fetched.
        if (getDispatchData().isShowPay) {
            // 显示支付
            getDriverStateP().orderStateDownFinishByPush();
        } else {
            // 去查询一下
            getDriverStateP().orderStateDownFinishBygetOrder();
        }

        if (getDispatchData().netorderModel.quick == 1) {
            MapManager.getInstance().setBlueIconVisable(false);
        }else {
            MapManager.getInstance().setBlueIconVisable(true);
        }
    }

    @Override
    public void refulsh() {
        // Unlike the up state, the driver marker is added for every order type here.
        getFragment().addDriverMarker();
        if(getDispatchData().netorderModel.quick == 0){
            getDriverStateP().addOrderStateDownRoute();
        }
    }

    @Override
    public void clear() {
        getWaitTimerP().cancelRefulshDriverLocationTimer();
        super.clear();
    }

}
