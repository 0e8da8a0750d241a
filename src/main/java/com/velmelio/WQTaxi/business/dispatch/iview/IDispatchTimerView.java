/*
 * Lets the dispatch timer presenter reach the bottom panel, whose seconds display it updates on
 * every countdown tick.
 */
package com.velmelio.WQTaxi.business.dispatch.iview;

import com.velmelio.WQTaxi.business.dispatch.view.CusDispatchBottomView;
import com.velmelio.WQTaxi.common.mvp.IPersenter;
import com.velmelio.WQTaxi.common.mvp.IView;

public interface IDispatchTimerView<P extends IPersenter> extends IView {
    CusDispatchBottomView getDispatchBottomView();
}
