/*
 * Binds an empty view to its presenter; both add nothing to BaseView and BasePresent.
 */
package com.velmelio.WQTaxi.mvp.contacts;

import com.velmelio.WQTaxi.base.BasePresent;
import com.velmelio.WQTaxi.base.BaseView;

public interface ICouponContacts {

    interface ICouponView extends BaseView {

    }

    abstract class ICouponPresent extends BasePresent<ICouponView> {

    }

}
