/*
 * View contract through which order-state logic closes the dispatch screen and reports token and
 * other errors to the user.
 */
package com.velmelio.WQTaxi.business.dispatch.iview;

import com.velmelio.WQTaxi.common.mvp.IPersenter;
import com.velmelio.WQTaxi.common.mvp.IView;

public interface IOrderStateView<P extends IPersenter> extends IView {
    void dispatchClose();

    /**
     * token过期,账号被异地登录错误提示
     */
    void setTokenInvalid(String code);

    void showErrorTipMsg(String msg);
}
