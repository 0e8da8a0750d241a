/*
 * Binds a view and presenter pair that adds no members beyond BaseView and BasePresent.
 */
package com.velmelio.WQTaxi.mvp.contacts;

import com.velmelio.WQTaxi.base.BasePresent;
import com.velmelio.WQTaxi.base.BaseView;

public interface ICommonAddressContacts {

    interface ICommonAddressView extends BaseView {

    }

    abstract class ICommonAddressPresent extends BasePresent<ICommonAddressView> {

    }

}
