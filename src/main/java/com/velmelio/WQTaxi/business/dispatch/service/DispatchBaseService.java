/*
 * Base for the per-order-state handlers that set up the dispatch screen. The constructor caches
 * the fragment's shared DispatchData and its three presenters. flushData runs the subclass's init
 * once and then refulsh on every call, until clear resets the flag. OrderStateManager calls clear
 * on the previous handler before calling flushData on the next one, so re-entering a state runs
 * init again.
 */
package com.velmelio.WQTaxi.business.dispatch.service;

import com.velmelio.WQTaxi.base.ExtrasContacts;
import com.velmelio.WQTaxi.business.dispatch.fragment.DispatchFragment;
import com.velmelio.WQTaxi.business.dispatch.model.DispatchData;
import com.velmelio.WQTaxi.business.dispatch.presenter.DispatchTimerP;
import com.velmelio.WQTaxi.business.dispatch.presenter.DriverStateP;
import com.velmelio.WQTaxi.business.dispatch.presenter.OrderStateP;

public abstract class DispatchBaseService implements ExtrasContacts {

    public DispatchFragment fragment;
    public DispatchData dispatchData;

    private DriverStateP driverStateP;
    private OrderStateP orderStateP;
    private DispatchTimerP waitTimerP;
    public boolean isInit = false;

    public DispatchBaseService(DispatchFragment fragment) {
        // With a null fragment the constructor returns early, and every field, including
        // dispatchData, stays null.
        if (fragment == null) return;
        this.fragment = fragment;
        dispatchData = this.fragment.dispatchData;
        // These references are copied once here, so later replacement on the fragment is not seen
        // unless the setters are called.
        driverStateP = fragment.getDriverStateP();
        orderStateP = fragment.getOrderStateP();
        waitTimerP = fragment.getWaitTimerP();
    }

    /**
     * Example: the first call runs init and then refulsh; later calls run only refulsh; after
     * clear, the next call runs init again.
     */
    public void flushData() {
        if (!isInit) {
            isInit = true;
            init();
        }
        refulsh();
    }

    /**
     * 切换订单数据之前需要注销信息，尤其是定时状态数据
     */
    public void clear() {
        // Subclasses that override clear call this so the next flushData runs init again.
        isInit = false;
    }

    /**
     * 初始化化
     */
    public abstract void init();

    /**
     * 刷新数据
     */
    public abstract void refulsh();

    public DispatchFragment getFragment() {
        return fragment;
    }

    public void setFragment(DispatchFragment fragment) {
        this.fragment = fragment;
    }

    public DispatchData getDispatchData() {
        return dispatchData;
    }

    public void setDispatchData(DispatchData dispatchData) {
        this.dispatchData = dispatchData;
    }

    public DriverStateP getDriverStateP() {
        return driverStateP;
    }

    public void setDriverStateP(DriverStateP driverStateP) {
        this.driverStateP = driverStateP;
    }

    public OrderStateP getOrderStateP() {
        return orderStateP;
    }

    public void setOrderStateP(OrderStateP orderStateP) {
        this.orderStateP = orderStateP;
    }

    public DispatchTimerP getWaitTimerP() {
        return waitTimerP;
    }

    public void setWaitTimerP(DispatchTimerP waitTimerP) {
        this.waitTimerP = waitTimerP;
    }

}
