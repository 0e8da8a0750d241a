/*
 * Handles ORDER_STATE_PAYED, reached from push code "7". init notifies HomeActivity's receive
 * presenter, shows a toast, moves to the order detail view, hides the bottom panel and re-enables
 * map gestures. refulsh does nothing, and clear keeps the base behaviour.
 */
package com.velmelio.WQTaxi.business.dispatch.service;

import com.velmelio.WQTaxi.business.dispatch.fragment.DispatchFragment;
import com.velmelio.WQTaxi.business.home.HomeActivity;
import com.velmelio.WQTaxi.utils.ToastUtil;

/**
 * 订单支付完毕
 */
public class OrderStatePayedService extends DispatchBaseService {

    public OrderStatePayedService(DispatchFragment fragment) {
        super(fragment);
    }

    @Override
    public void init() {
        ((HomeActivity) fragment.getActivity())
                .getReceivePresenter().notifyStateChange();

        ToastUtil
                .showToast(fragment.getContext(), "订单已支付");

        getFragment().dispatchToOrderDetial();

        getFragment().setCusDispatchBottomVisable(false);

        getFragment().dispatchData.aMap.getUiSettings().setAllGesturesEnabled(
                true);
    }

    @Override
    public void refulsh() {

    }

}
