/*
 * Gives the nearby-car presenter the taxi marker icon plus channels for token and error reports.
 */
package com.velmelio.WQTaxi.business.createorder.iview;

import com.amap.api.maps.model.BitmapDescriptor;
import com.velmelio.WQTaxi.common.mvp.IPersenter;
import com.velmelio.WQTaxi.common.mvp.IView;

public interface INearCarView<P extends IPersenter> extends IView {
    BitmapDescriptor getTaxiMarkBitmap();
    void setTokenInvalid(String info);
    void showErrorTipMsg(String msg);
}
