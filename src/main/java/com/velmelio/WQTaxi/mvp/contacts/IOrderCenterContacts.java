/*
 * Pairs an empty view with its presenter; only the BaseView and BasePresent members apply.
 */
package com.velmelio.WQTaxi.mvp.contacts;

import com.velmelio.WQTaxi.base.BasePresent;
import com.velmelio.WQTaxi.base.BaseView;

public interface IOrderCenterContacts {

    interface IOrderCenterView extends BaseView {

    }

    abstract class IOrderCenterPresent extends BasePresent<IOrderCenterView> {

    }

}
