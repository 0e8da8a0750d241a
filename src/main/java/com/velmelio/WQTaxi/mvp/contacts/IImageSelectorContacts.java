/*
 * Pairs an empty view with its presenter; only the BaseView and BasePresent members apply.
 */
package com.velmelio.WQTaxi.mvp.contacts;

import com.velmelio.WQTaxi.base.BasePresent;
import com.velmelio.WQTaxi.base.BaseView;

public interface IImageSelectorContacts {

    interface IImageSelectorView extends BaseView {

    }

    abstract class IImageSelectorPresent extends BasePresent<IImageSelectorView> {

    }

}
