/*
 * Screen contract for choosing pick-up and drop-off points: a presenter can check login, move the
 * camera home, set up the marker image and its moving state, remove start and end markers, and
 * reach the toolbar, address window root and bottom panel.
 */
package com.velmelio.WQTaxi.business.createorder.iview;

import android.view.View;

import com.amap.api.maps.model.BitmapDescriptor;
import com.velmelio.WQTaxi.business.createorder.view.CusCreateOrderBottomView;
import com.velmelio.WQTaxi.business.home.home.CusHomeNavView;
import com.velmelio.WQTaxi.common.mvp.IPersenter;
import com.velmelio.WQTaxi.common.mvp.IView;

public interface ISelectUpDownLocationView<P extends IPersenter> extends IView {
    boolean checkIsLogin();
    CusHomeNavView getCusToolbar();
    View getCusAddressWindowShowRoot();
    BitmapDescriptor getTaxiMarkBitmap();
    void moveCameraToHomeLocation();
    void initIvMarkerParams();
    void setIvMarkerIsMove(boolean move);
    void removeStartMarker();
    void removeEndMarker();
    CusCreateOrderBottomView getCreateOrderBottomView();
}
