/*
 * Pairs an empty view with its presenter; only the BaseView and BasePresent members apply.
 */
package com.velmelio.WQTaxi.mvp.contacts;

import com.velmelio.WQTaxi.base.BasePresent;
import com.velmelio.WQTaxi.base.BaseView;

public interface IComplaintContacts {

    interface IComplaintView extends BaseView {

    }

    abstract class IComplaintPresent extends BasePresent<IComplaintView> {

    }

}
