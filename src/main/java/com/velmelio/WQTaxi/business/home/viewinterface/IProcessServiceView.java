/*
 * View contract that adds nothing to IView beyond its presenter type parameter.
 */
package com.velmelio.WQTaxi.business.home.viewinterface;

import com.velmelio.WQTaxi.common.mvp.IPersenter;
import com.velmelio.WQTaxi.common.mvp.IView;

public interface IProcessServiceView<P extends IPersenter> extends IView {

}
