/*
 * Binds a view and presenter pair that adds no members beyond BaseView and BasePresent.
 */
package com.velmelio.WQTaxi.mvp.contacts;

import com.velmelio.WQTaxi.base.BasePresent;
import com.velmelio.WQTaxi.base.BaseView;

public interface IPaymentOrderContacts {

    interface IPaymentOrderView extends BaseView {

    }

    abstract class IPaymentOrderPresent extends BasePresent<IPaymentOrderView> {

    }

}
