/*
 * Screen contract for a call-car step: it exposes the toolbar, bottom panel, start and end markers
 * and a marker image for a presenter to work on, and receives the price estimate, errors and token
 * problems. createStartMarker and createEndMarker each take the point where the marker goes.
 */
package com.velmelio.WQTaxi.business.createorder.iview;

import android.widget.ImageView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.velmelio.WQTaxi.bean.NetPriceBean;
import com.velmelio.WQTaxi.business.createorder.view.CusCreateOrderBottomView;
import com.velmelio.WQTaxi.business.home.home.CusHomeNavView;
import com.velmelio.WQTaxi.common.mvp.IPersenter;
import com.velmelio.WQTaxi.common.mvp.IView;

public interface IEnableCallCarView<P extends IPersenter> extends IView {
    CusHomeNavView getCusToolbar();
    CusCreateOrderBottomView getCreateOrderBottomView();
    Marker getEndMarker();
    Marker getStartMarker();
    ImageView getIVMarker();
    void showEstimatePrice(NetPriceBean.Data data);
    void showErrorTipMsg(String errorInfo);
    void setTokenInvalid(String info);
    void createStartMarker(LatLng latLng);
    void createEndMarker(LatLng latLng);
}
