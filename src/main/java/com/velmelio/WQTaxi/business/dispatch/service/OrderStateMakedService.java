/*
 * Sets up the waiting screen for ORDER_STATE_MAKED. The nav bar gets a visible cancel-order action
 * and no back button. The bottom view shows the reservation date and the start and end text, the
 * passenger marker sits at the screen centre, nearby cars are shown and the countdown timer
 * restarts. refulsh does nothing; clear stops the countdown and removes the start marker.
 */
package com.velmelio.WQTaxi.business.dispatch.service;

import android.text.Spanned;

import com.velmelio.WQTaxi.business.dispatch.fragment.DispatchFragment;

public class OrderStateMakedService extends DispatchBaseService {

    public OrderStateMakedService(DispatchFragment fragment) {
        super(fragment);
    }

    @Override
    public void init() {

        // 头部信息
        getDispatchData().dispatchNavDto.setTitle("等待接单");
        getDispatchData().dispatchNavDto.setRightText("取消订单");
        getDispatchData().dispatchNavDto.setVisableRightText(true);
        getDispatchData().dispatchNavDto.setVisableLeftBtn(false);
        getFragment().updateDispatchNavStyle();
        getFragment().setCusDispatchBottomVisable(true);
        // 数据
        getFragment().getOrderStateP().initReOrderParamsData();
        // 设置乘客的位置和目的地
        getOrderStateP().createStartLocation();
        getOrderStateP().createEndLocation();
        // 重新设置中心点图标
        int viewHight = getFragment().getDispatchBottomView().getViewHight();
        getFragment().setPointCenter(viewHight);
        getFragment().addPassengerMarkerToScreenCenter(true);
        getDriverStateP().isVisableNearCar(true);

        getDispatchData().aMap.getUiSettings().setAllGesturesEnabled(true);

        // 底部显示发单信息
        Spanned dateText = fragment.getDispatchBottomViewTextInfo();
        getFragment().getDispatchBottomView().setWhereReserveDate(dateText);
        getFragment().getDispatchBottomView().setWhereStartText(
                getDispatchData().netorderModel.order_start_point);
        getFragment().getDispatchBottomView().setWhereEndText(
                getDispatchData().netorderModel.order_end_point);

        // Cancelling before starting keeps a repeated init from running two countdowns.
        getFragment().getWaitTimerP().cancelCountDownTimer();
        getFragment().getWaitTimerP().startCountDownTimer();

        // Quick orders hide the end-location row. Nothing here shows it again for normal orders,
        // so it keeps whatever visibility it had.
        if (getDispatchData().netorderModel.quick == 1) {
            getFragment().getDispatchBottomView().setEndLocationVisable(false);
        }

    }

    @Override
    public void refulsh() {

    }

    @Override
    public void clear() {
        super.clear();
        fragment.getWaitTimerP().cancelCountDownTimer();
        fragment.removeStartMarker();
    }

}
