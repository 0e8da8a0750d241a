/*
 * Contract for a screen that holds the map, declaring what its presenter may call on the view.
 * Presenters reach the map manager and location listener, the location prompt dialog and toast
 * flag, and ask the view to switch or pop fragments, show an ad image or a toast.
 */
package com.velmelio.WQTaxi.business.home.viewinterface;

import com.amap.api.maps.LocationSource;
import com.velmelio.WQTaxi.bean.OpenScreenAdsBean;
import com.velmelio.WQTaxi.common.map.manager.MapManager;
import com.velmelio.WQTaxi.common.mvp.IPersenter;
import com.velmelio.WQTaxi.common.mvp.IView;
import com.velmelio.WQTaxi.ui.PromptDialog;

/**
 * <p>
 * 描述： 包含地图的view接口
 */

public interface IMapView<P extends IPersenter> extends IView {
    public LocationSource.OnLocationChangedListener getOnLocationChangedListener();

    public MapManager getMapManager();

    /**
     * Pairs with isLocationToastShow, so the view keeps the flag between calls.
     */
    public void setIsLocationToastShow(boolean isLocationToastShow);

    public void setSelectFragment(int selectFragment);

    public void pushJIFENShopFragment(String url);

    public void popCreateOrderFragment();
    public void popFastCreateOrderFragment();

    public PromptDialog getLocationDialog();
    public boolean isLocationToastShow();
    public void showAdsImageWindow(OpenScreenAdsBean.AdvertData advertData);

    public void showToast(String msg);
}
