/*
 * View contract for order-message receipt, letting the presenter check login and report an invalid
 * token with a message.
 */
package com.velmelio.WQTaxi.business.home.viewinterface;

import com.velmelio.WQTaxi.common.mvp.IPersenter;
import com.velmelio.WQTaxi.common.mvp.IView;

/**
 * <p>
 * 描述： 包含接收订单信息的view借口
 */

public interface IReceiveView<P extends IPersenter> extends IView {


    public boolean checkIsLogin() ;
    public void setTokenInvalid(String msg);
}
