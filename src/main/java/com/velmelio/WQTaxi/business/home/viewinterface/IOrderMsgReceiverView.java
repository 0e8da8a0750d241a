/*
 * View contract exposing the create-order presenter and whether the dispatch fragment is topmost,
 * for order-message handling.
 */
package com.velmelio.WQTaxi.business.home.viewinterface;

import com.velmelio.WQTaxi.business.createorder.presenter.CreateOrderP;
import com.velmelio.WQTaxi.common.mvp.IPersenter;
import com.velmelio.WQTaxi.common.mvp.IView;

public interface IOrderMsgReceiverView<P extends IPersenter> extends IView {

    public CreateOrderP getRefCreateOrderP();

    public boolean checkDispatchFragmentIsTop();
}
