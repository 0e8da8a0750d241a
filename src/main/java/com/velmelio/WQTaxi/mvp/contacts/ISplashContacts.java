/*
 * Binds an empty view to its presenter; both add nothing to BaseView and BasePresent.
 */
package com.velmelio.WQTaxi.mvp.contacts;

import com.velmelio.WQTaxi.base.BasePresent;
import com.velmelio.WQTaxi.base.BaseView;

public interface ISplashContacts {

    interface ISplashView extends BaseView {

    }

    abstract class ISplashPresent extends BasePresent<ISplashView> {

    }

}
