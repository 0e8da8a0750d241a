/*
 * Order-state receiving view contract that adds nothing to the base view.
 */
package com.velmelio.WQTaxi.business.dispatch.iview;

import com.velmelio.WQTaxi.common.mvp.IPersenter;
import com.velmelio.WQTaxi.common.mvp.IView;

public interface IOrderStateReceiveView<P extends IPersenter> extends IView {
}
