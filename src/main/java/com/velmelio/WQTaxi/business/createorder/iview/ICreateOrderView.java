/*
 * Callbacks an order-creating presenter uses to report a token problem or an error message to its
 * screen.
 */
package com.velmelio.WQTaxi.business.createorder.iview;

import com.velmelio.WQTaxi.common.mvp.IPersenter;
import com.velmelio.WQTaxi.common.mvp.IView;

public interface ICreateOrderView<P extends IPersenter> extends IView {
    void setTokenInvalid(String info);

    void showErrorTipMsg(String msg);
}
