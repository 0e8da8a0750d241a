/*
 * Binds an empty view to its presenter; neither adds members to its base.
 */
package com.velmelio.WQTaxi.mvp.contacts;

import com.velmelio.WQTaxi.base.BasePresent;
import com.velmelio.WQTaxi.base.BaseView;

public interface IMergeContacts {

    interface IMergeView extends BaseView {

    }

    abstract class IMergePresent extends BasePresent<IMergeView> {

    }

}
