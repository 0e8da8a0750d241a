/*
 * Lets the fast-order presenter reach its screen's bottom panel and set the tip text;
 * FastCreateOrderFragment implements it.
 */
package com.velmelio.WQTaxi.business.createorder.iview;

import com.velmelio.WQTaxi.business.createorder.view.CusFastCreateOrderBottomView;
import com.velmelio.WQTaxi.common.mvp.IPersenter;
import com.velmelio.WQTaxi.common.mvp.IView;

public interface IFastCreateOrderView<P extends IPersenter> extends IView {
    CusFastCreateOrderBottomView getCusFastCreateOrderBottomView();
    void setTvTipInfo(String tipText);
}
