/*
 * View contract for the driver-state presenter, which uses the driver info window to show
 * distance, time and trip completion, and reports token errors through it.
 */
package com.velmelio.WQTaxi.business.dispatch.iview;

import com.velmelio.WQTaxi.common.mvp.IPersenter;
import com.velmelio.WQTaxi.common.mvp.IView;
import com.velmelio.WQTaxi.ui.CusDriverWindow;

public interface IDriverStateView<P extends IPersenter> extends IView {
    void addDriverMarker();

    CusDriverWindow getDispatchCusDriverView();

    /**
     * token过期,账号被异地登录错误提示
     */
    void setTokenInvalid(String code);
}
