/*
 * Pairs an empty view with a presenter typed to it, adding no members to either base.
 */
package com.velmelio.WQTaxi.mvp.contacts;

import com.velmelio.WQTaxi.base.BasePresent;
import com.velmelio.WQTaxi.base.BaseView;

public interface IWebViewContacts {

    interface IWebViewView extends BaseView {

    }

    abstract class IWebViewPresent extends BasePresent<IWebViewView> {

    }

}
