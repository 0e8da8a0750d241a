/*
 * Binds an empty view to its presenter; both add nothing to BaseView and BasePresent.
 */
package com.velmelio.WQTaxi.mvp.contacts;

import com.velmelio.WQTaxi.base.BasePresent;
import com.velmelio.WQTaxi.base.BaseView;

public interface IUserInfoContacts {

    interface IUserInfoView extends BaseView {

    }

    abstract class IUserInfoPresent extends BasePresent<IUserInfoView> {

    }

}
