/*
 * Pairs an empty view with a presenter typed to it, adding no members to either base.
 */
package com.velmelio.WQTaxi.mvp.contacts;

import com.velmelio.WQTaxi.base.BasePresent;
import com.velmelio.WQTaxi.base.BaseView;

public interface IMsgListContacts {

    interface IMsgListView extends BaseView {

    }

    abstract class IMsgListPresent extends BasePresent<IMsgListView> {

    }

}
