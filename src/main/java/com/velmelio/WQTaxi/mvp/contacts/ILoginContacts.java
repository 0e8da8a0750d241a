/*
 * Pairs an empty view with a presenter typed to it; neither adds members.
 */
package com.velmelio.WQTaxi.mvp.contacts;

import com.velmelio.WQTaxi.base.BasePresent;
import com.velmelio.WQTaxi.base.BaseView;

public interface ILoginContacts {

    interface ILoginView extends BaseView {

    }

    abstract class ILoginPresent extends BasePresent<ILoginView> {

    }

}
