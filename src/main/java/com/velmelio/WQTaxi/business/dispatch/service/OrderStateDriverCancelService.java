/*
 * Handles ORDER_STATE_D_CANCEL, reached from push code "3", by offering the passenger a re-order
 * prompt. The prompt names the destination when dispatchData.canBeReCreateOrder is true and uses a
 * generic message otherwise. refulsh does nothing.
 */
package com.velmelio.WQTaxi.business.dispatch.service;

import com.velmelio.WQTaxi.business.dispatch.fragment.DispatchFragment;
import com.velmelio.WQTaxi.utils.Logger;

public class OrderStateDriverCancelService extends DispatchBaseService {
    public OrderStateDriverCancelService(DispatchFragment fragment) {
        super(fragment);
    }

    @Override
    public void init() {
        // Checks each link because the base constructor leaves fragment null when given null; if
        // any link is missing, nothing happens.
        if (fragment != null && fragment.dispatchData != null && fragment.dispatchData.netorderModel != null) {
            Logger.e("zxt", "OrderStateDriverCancelService   ---   ");
            if (fragment.dispatchData.canBeReCreateOrder) {
                //订单找过车了
                String msg = "去往\"" + fragment.dispatchData.netorderModel.order_end_point + "\"的订单被司机取消，是否重新下单？";
                fragment.getOrderStateP().reCreateOrder(msg);
            } else { //未找过车
                fragment.getOrderStateP().reCreateOrder4NoData("您的订单已经被司机取消，请重新下单");
            }
        }
    }

    @Override
    public void refulsh() {

    }

}
