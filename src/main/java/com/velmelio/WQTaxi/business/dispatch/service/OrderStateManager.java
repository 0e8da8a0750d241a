/*
 * Routes an order state code to one of six handlers, each created lazily once per manager and then
 * reused. refreshOrderData rejects negative codes, ORDER_STATE_P_CANCEL and ORDER_STATE_OVER with
 * a toast. It then calls clearOtherState, which clears the previous handler only when the state
 * actually changes, stores the chosen handler in baseService and calls its flushData. Because
 * clear resets a handler's init flag, re-entering a state after leaving it runs init again;
 * repeating the same state only runs refulsh.
 */
package com.velmelio.WQTaxi.business.dispatch.service;

import com.velmelio.WQTaxi.base.ExtrasContacts;
import com.velmelio.WQTaxi.business.dispatch.fragment.DispatchFragment;
import com.velmelio.WQTaxi.utils.Logger;

/**
 * 订单状态管理
 */
public class OrderStateManager implements ExtrasContacts {

    private DispatchFragment fragment;

    private OrderStateMakedService orderStateMakedService;
    private OrderStateRobbedService orderStateRobbedService;
    private OrderSateUpService orderStateUpService;
    private OrderStateDownService orderStateDownService;
    private OrderStatePayedService orderStatePayedService;
    private OrderStateDriverCancelService orderStateDriverCancelService;

    /**
     * Handler for the most recent accepted state; clearOtherState clears it before it is replaced.
     */
    private DispatchBaseService baseService;

    public OrderStateManager(DispatchFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 刷新订单
     */
    public void refreshOrderData(int orderState) {

        Logger.e("zxt", "refreshOrderData   ---   " + orderState);
        // states 2 and 6 are not handled here
        if (orderState < 0
                || orderState == ORDER_STATE_P_CANCEL
                || orderState == ORDER_STATE_OVER || fragment == null) {
            // A null fragment also returns early, since every handler needs it; no toast is shown
            // in that case.
            if (fragment != null)
                fragment.showToast("订单状态改变，请到“我的行程”中查看");
            return;
        }
        Logger.e("zxt", "clearOtherState   ---   ");
        // Runs before the switch, so the old handler's timers and markers are cleared before the
        // new handler's init sets up its own.
        clearOtherState(orderState);
        Logger.e("zxt", "clearOtherState  finish ---   ");

        // A code that passes the guard but matches no case has still updated lastOrderState and
        // cleared the old handler, while baseService keeps pointing at that cleared handler.
        switch (orderState) {
            case ORDER_STATE_MAKED: // 订单
                baseService = getOrderStateMakedService();
                baseService.flushData();
                break;

            case ORDER_STATE_D_CANCEL:
                Logger.e("zxt", "OrderStateManager ORDER_STATE_D_CANCEL ---   ");
                baseService = getDispatchCancelService();
                baseService.flushData();
                break;

            case ORDER_STATE_UP: // 司机已接单
                baseService = getOrderStateUpService();
                baseService.flushData();
                break;

            case ORDER_STATE_DOWN: // 行程结束，去支付
                baseService = getOrderStateDownService();
                baseService.flushData();
                break;

            case ORDER_STATE_PAYED: // 支付完毕
                baseService = getDispatchStatePayedService();
                baseService.flushData();
                break;

            case ORDER_STATE_ROBBED:
                baseService = getOrderStateRobbedService();
                baseService.flushData();
                break;
        }

    }

    /**
     * Starts at -1; negative codes are rejected earlier, so the first accepted state always
     * differs and goes on to the clear step.
     */
    private int lastOrderState = -1;

    /**
     * 跳转行程，清除前一个的定时器，动画
     */
    public void clearOtherState(int orderState) {
        // Example: ORDER_STATE_UP twice in a row skips clear the second time, so flushData only
        // runs refulsh. UP followed by DOWN clears the up handler, stopping its location timer.
        if (orderState == lastOrderState)
            return;
        if (baseService != null) {
            baseService.clear();
        }
        lastOrderState = orderState;
    }

    /**
     * Each getter builds its handler on first use with the manager's fragment, then returns the
     * same instance, keeping its isInit flag between calls.
     */
    private OrderStateMakedService getOrderStateMakedService() {
        if (orderStateMakedService == null) {
            orderStateMakedService = new OrderStateMakedService(
                    fragment);
        }
        return orderStateMakedService;
    }

    private OrderStateRobbedService getOrderStateRobbedService() {
        if (orderStateRobbedService == null) {
            orderStateRobbedService = new OrderStateRobbedService(
                    fragment);
        }
        return orderStateRobbedService;
    }

    private OrderStateDownService getOrderStateDownService() {
        if (orderStateDownService == null) {
            orderStateDownService = new OrderStateDownService(
                    fragment);
        }
        return orderStateDownService;
    }

    private OrderSateUpService getOrderStateUpService() {
        if (orderStateUpService == null) {
            orderStateUpService = new OrderSateUpService(
                    fragment);
        }
        return orderStateUpService;
    }

    private OrderStatePayedService getDispatchStatePayedService() {
        if (orderStatePayedService == null) {
            orderStatePayedService = new OrderStatePayedService(
                    fragment);
        }
        return orderStatePayedService;
    }

    private OrderStateDriverCancelService getDispatchCancelService() {
        if (orderStateDriverCancelService == null) {
            orderStateDriverCancelService = new OrderStateDriverCancelService(
                    fragment);
        }
        return orderStateDriverCancelService;
    }

}
