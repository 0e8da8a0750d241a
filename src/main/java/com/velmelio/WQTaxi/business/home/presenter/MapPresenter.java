package com.velmelio.WQTaxi.business.home.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.LocationSource;
import com.velmelio.WQTaxi.HiGoApp;
import com.velmelio.WQTaxi.bean.JiFenConfigModel;
import com.velmelio.WQTaxi.bean.OpenScreenAdsBean;
import com.velmelio.WQTaxi.business.home.viewinterface.IMapView;
import com.velmelio.WQTaxi.common.mvp.BasePresenter;
import com.velmelio.WQTaxi.mvp.contacts.IHomeContacts;
import com.velmelio.WQTaxi.mvp.model.HomeModel;
import com.velmelio.WQTaxi.ui.PromptDialog;
import com.velmelio.WQTaxi.utils.CacheUtils;
import com.velmelio.WQTaxi.utils.DateUtils;

/**
 * The home map's own part: feeds each location fix to the map's location layer, keeps the located
 * area (for the web headers and the city rules), warns when locating fails, shows the day's
 * advert once, and opens the points shop.
 */
public class MapPresenter<V extends IMapView> extends BasePresenter<V> {

    /**
     * selectFragment value of the points shop in the home screen's tabs.
     */
    private static final int JIFENSHOP_FRAGMENT = 2;

    /**
     * Each presenter has its own model instance.
     */
    private IHomeContacts.IHomeModel homeModel = new HomeModel();
    /**
     * Set only by a good fix and never reset.
     */
    private boolean hasLocation = false;
    /**
     * Per presenter, so the advert is asked for at most once per presenter. The stored date also
     * limits it to once a day.
     */
    private boolean isFirstShowAds = true;

    public MapPresenter(Context context) {
        super(context);
    }

    public void onLocationChanged(AMapLocation aMapLocation) {
        IMapView view = getView();
        // A detached view or an empty fix is ignored.
        if (view == null || aMapLocation == null) {
            return;
        }
        // Any non-zero code is a failure. Only no-network and missing permission raise the
        // warning; every failure leaves the map, the stored area and hasLocation as they were.
        if (aMapLocation.getErrorCode() != 0) {
            switch (aMapLocation.getErrorCode()) {
                case AMapLocation.ERROR_CODE_FAILURE_NOWIFIANDAS:
                case AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION:
                    // The flag keeps repeated failed fixes from reopening the dialog each time.
                    if (!view.isLocationToastShow()) {
                        view.setIsLocationToastShow(true);
                        // The screen keeps one dialog; one closed by a later good fix is shown again.
                        PromptDialog dialog = view.getLocationDialog();
                        if (dialog != null && !dialog.isShowing()) {
                            dialog.show();
                        }
                    }
                    break;
            }
            return;
        }
        // A good fix closes the warning that an earlier failure opened.
        if (view.isLocationToastShow()) {
            PromptDialog dialog = view.getLocationDialog();
            view.setIsLocationToastShow(false);
            if (dialog != null) {
                dialog.dismiss();
            }
        }
        // The listener is null until the map has started its location layer; the area below is
        // stored either way.
        LocationSource.OnLocationChangedListener listener = view.getOnLocationChangedListener();
        if (listener != null) {
            listener.onLocationChanged(aMapLocation);
        }
        hasLocation = true;

        HiGoApp app = HiGoApp.getInstance();
        // Missing parts become "", so the app's province, city and county are never set to null
        // here.
        String province = emptyIfNull(aMapLocation.getProvince());
        String city = emptyIfNull(aMapLocation.getCity());
        String county = emptyIfNull(aMapLocation.getDistrict());
        if (app != null) {
            app.province = province;
            app.city = city;
            app.county = county;
        }
        // A fix without a city keeps the last cached city rather than clearing it.
        if (!TextUtils.isEmpty(city)) {
            CacheUtils.setCity(mContext, city);
        }

        // The advert window shows on the first fix of a day, at most once a day.
        if (isFirstShowAds) {
            // Cleared before the date check, so later fixes of this presenter never ask for the
            // advert, even after the day changes.
            isFirstShowAds = false;
            String today = DateUtils.getStringDateShort();
            if (!today.equals(CacheUtils.getCurrentDate(mContext))) {
                // The date is stored before the request, so a request that fails is not retried
                // that day.
                CacheUtils.setCurrentDate(mContext, today);
                // When the fix has no city, the province is sent in its place.
                requestAds(TextUtils.isEmpty(city) ? province : city);
            }
        }
    }

    private void requestAds(String cityCode) {
        // HomeModel sends these as appType, appKey, cityCode and appVersion.
        homeModel.requestOpenScreenAds(new IHomeContacts.IHomeModel.OnHomeModelRequestListener() {
            @Override
            public void onComplete(Object result) {
                if (result instanceof OpenScreenAdsBean) {
                    OpenScreenAdsBean bean = (OpenScreenAdsBean) result;
                    // Anything but code "success" with an advert shows nothing, and so does a view
                    // that has gone in the meantime.
                    if ("success".equals(bean.code) && bean.data != null && bean.data.advert != null
                            && getView() != null) {
                        getView().showAdsImageWindow(bean.data.advert);
                    }
                }
            }
        }, 1, CacheUtils.getToken(mContext), cityCode, "2.5.2");
    }

    /**
     * True once a fix has arrived, which the points shop needs for its city.
     */
    public boolean checkLocationHasLoad() {
        return hasLocation;
    }

    /**
     * Asks the server whether the points shop is open in this city; when it is, the order screens
     * leave and the shop page is shown in their place.
     */
    public void requestJiFenDetail() {
        // The cached city is used only when there is no app instance, not when the app's city is
        // empty.
        String city = HiGoApp.getInstance() != null ? HiGoApp.getInstance().city : CacheUtils.getCity(mContext);
        homeModel.requestJIFENShop(new IHomeContacts.IHomeModel.OnHomeModelRequestListener() {
            @Override
            public void onComplete(Object result) {
                IMapView view = getView();
                if (view == null || !(result instanceof JiFenConfigModel)) {
                    return;
                }
                JiFenConfigModel model = (JiFenConfigModel) result;
                if (!"success".equals(model.code)) {
                    // A failure shows the server's message, or a fixed text when the message is
                    // empty.
                    view.showToast(TextUtils.isEmpty(model.msg) ? "暂未开通" : model.msg);
                    return;
                }
                if (model.data == null || model.data.config == null
                        || !SHOP_MALL_HOME_ON.equals(model.data.config.shop_switch) || TextUtils.isEmpty(model.data.url)) {
                    view.showToast("暂未开通");
                    return;
                }
                // The order screens are popped before the tab is set and the shop pushed, so the
                // shop ends up on top.
                view.popCreateOrderFragment();
                view.popFastCreateOrderFragment();
                view.setSelectFragment(JIFENSHOP_FRAGMENT);
                view.pushJIFENShopFragment(model.data.url);
            }
        }, CacheUtils.getToken(mContext), city, "1");
    }

    private static String emptyIfNull(String s) {
        return s == null ? "" : s;
    }
}
