/*
 * Keeps a set of nearby taxi markers on the shared map, driven by the passenger's position.
 * updateLocation reads the home map location and calls uploadPassengerPosition, with the token and
 * the passenger's own coordinates when logged in and without them otherwise. The response callback
 * redraws the markers through addNearCarList, passes version data to the activity, or hands any
 * other result code to the activity's token handling. The taxiMarkers list holds the state shared
 * by the drawing, clearing and visibility methods. uploadPassengerArea sends province, city and
 * county, and reacts only to token codes.
 */
package com.velmelio.WQTaxi.business.createorder.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.animation.LinearInterpolator;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.ScaleAnimation;
import com.velmelio.WQTaxi.bean.NearbyDriversBean;
import com.velmelio.WQTaxi.bean.ResultData;
import com.velmelio.WQTaxi.business.createorder.iview.INearCarView;
import com.velmelio.WQTaxi.business.createorder.model.CreateOrderData;
import com.velmelio.WQTaxi.business.home.HomeActivity;
import com.velmelio.WQTaxi.common.activity.BaseActivity;
import com.velmelio.WQTaxi.common.fragment.BaseFragment;
import com.velmelio.WQTaxi.common.map.manager.MapManager;
import com.velmelio.WQTaxi.common.mvp.BasePresenter;
import com.velmelio.WQTaxi.mvp.contacts.IHomeContacts;
import com.velmelio.WQTaxi.mvp.model.HomeModel;
import com.velmelio.WQTaxi.utils.CacheUtils;
import com.velmelio.WQTaxi.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 周围车辆控制器
 */

public class NearCarP<V extends INearCarView> extends BasePresenter<V> {

    /**
     * Sends both upload requests; its callbacks trigger all marker drawing and token handling in
     * this presenter.
     */
    private IHomeContacts.IHomeModel homeModel = new HomeModel();
    /**
     * Replaced by the constructor argument; while its driverModel is non-null, addNearCarList
     * draws nothing.
     */
    private CreateOrderData createOrderDataModel = new CreateOrderData();

    /**
     * 出租车标点集合
     */
    private List<Marker> taxiMarkers = new ArrayList<>();

    /**
     * Holds the caller's CreateOrderData, so a driverModel set elsewhere is seen here.
     */
    public NearCarP(Context context, CreateOrderData createOrderDataModel) {
        super(context);
        this.createOrderDataModel = createOrderDataModel;
    }


    //===========================周围车辆==========================================//
    public void updateLocation(LatLng latLng) {
        // Both branches require this location to be non-null with a non-empty city, or nothing is
        // uploaded.
        AMapLocation aMapLocation = MapManager.getInstance().getHomeMapLocation();
        if (getView() == null) return;

        // The presence of a token decides whether the passenger's own location is sent as the
        // start point.
        if (!TextUtils.isEmpty(CacheUtils.getToken(mContext))) {
            Logger.e("HomeActivity", "登录后上传经纬度 请求");
            if (aMapLocation != null && !TextUtils.isEmpty(aMapLocation.getCity())) {
                uploadPassengerPosition(CacheUtils.getToken(mContext),
                        aMapLocation.getLongitude(), aMapLocation.getLatitude(),
                        latLng.longitude, latLng.latitude, MapManager.getInstance().getMapZoom());
            }

        } else {
            Logger.e("HomeActivity", "未登录后上传经纬度 请求");
            if (aMapLocation != null && !TextUtils.isEmpty(aMapLocation.getCity())) {
                // With a null token, uploadPassengerPosition takes the tokenless path, so these
                // zero start coordinates are never sent.
                uploadPassengerPosition(null,
                        0.0, 0.0, latLng.longitude,
                        latLng.latitude, MapManager.getInstance().getMapZoom());
            }
        }
    }

    /**
     * 乘客上传经纬度
     */
    public void uploadPassengerPosition(String token, double start_lon, double start_lat, double end_lon, double end_lat, String zoom) {
        // Requires the view to be a BaseFragment; the callback below keeps this activity.
        BaseActivity activity = (BaseActivity) ((BaseFragment) getView()).getActivity();
        if (activity == null) return;

        IHomeContacts.IHomeModel.OnUploadPassengerPosition onRequestListener = new IHomeContacts.IHomeModel.OnUploadPassengerPosition() {
            @Override
            public void onComplete(NearbyDriversBean bean) {

                // The view may be detached by the time the response arrives.
                if (getView() == null || bean == null) {
                    return;
                }
                // Any code other than "success" is passed to setTokenInvalid.
                if (bean.code.equals("success")) {
                    if (bean == null || bean.data == null) {
                        return;
                    }
                    //添加周围车辆列表
                    addNearCarList(bean.data);

                    // Version handling runs on every successful response, after the markers are
                    // drawn.
                    activity.processUpdateVersion(bean.data.level, bean.data.isUpdate);

                } else {
                    //token过期，重新登录
                    activity.setTokenInvalid(bean.code);
                }
            }
        };
        if (homeModel != null) {
            // An empty token selects the request that carries no token and no start coordinates.
            if (TextUtils.isEmpty(token)) {
                // 未登录没有token
                homeModel.uploadPassengerPosition(onRequestListener,
                        end_lon, end_lat,
                        zoom, "android_passenger", "2.5.2");
            } else {
                homeModel.uploadPassengerPosition(onRequestListener,
                        token, start_lon, start_lat,
                        end_lon, end_lat,
                        zoom, "android_passenger", "2.5.2");
            }
        }
    }

    /**
     * 乘客上传坐标网格
     *
     * @param province 省
     * @param city     市
     * @param county   区
     */
    public void uploadPassengerArea(String token, String province, String city, String county) {

        if (homeModel != null) {
            homeModel.uploadPassengerArea(new IHomeContacts.IHomeModel.OnHomeModelRequestListener() {

                @Override
                public void onComplete(Object response) {
                    if (response == null || !(response instanceof ResultData)) {
                        return;
                    }
                    ResultData resultData = (ResultData) response;
                    // Only the two token codes are handled; other codes are ignored.
                    switch (resultData.code) {
                        case "TokenChange":
                        case "TokenInvalid":
                            if (getView() == null) break;

                            // Requires the hosting activity to be a HomeActivity.
                            HomeActivity activity = (HomeActivity) ((BaseFragment) getView()).getActivity();
                            //token过期，重新登录
                            activity.setTokenInvalid(resultData.code);
                            break;
                    }
                }
            }, token, province, city, county);
        }
    }

    /**
     * Each call removes the old markers first, so the map shows only the drivers from the latest
     * response.
     */
    private void addNearCarList(NearbyDriversBean.DataBean data) {
        if (createOrderDataModel.driverModel == null) {
            clearNearCarList();
            for (NearbyDriversBean.DriverListBean dlb : data.driverList) {
                // Drivers with either coordinate missing are skipped.
                if (TextUtils.isEmpty(dlb.dp_lat) ||
                        TextUtils.isEmpty(dlb.dp_lon)) {
                    continue;
                }
                if (getView() == null) continue;
                // LatLng takes latitude first, then longitude.
                LatLng latLng = new LatLng(Double.parseDouble(dlb.dp_lat), Double.parseDouble(dlb.dp_lon));
                MarkerOptions options = new MarkerOptions()
                        .icon(getView().getTaxiMarkBitmap())
                        .position(latLng);

                // Each marker is kept in taxiMarkers so it can later be hidden or removed.
                Marker marker = MapManager.getInstance().getAmap().addMarker(options);
                taxiMarkers.add(marker);

                // Scales from 0 to 1 on both axes, so each marker grows from a point to full size
                // over the one-second duration set below.
                Animation animation = new ScaleAnimation(0, 1, 0, 1);
                animation.setInterpolator(new LinearInterpolator());
                //动画时长
                animation.setDuration(1000);
                //设置动画
                marker.setAnimation(animation);
                //开始动画
                marker.startAnimation();
            }
        }
    }


    /**
     * 清空现有的驾驶员标点
     */
    public void clearNearCarList() {
        if (taxiMarkers == null) return;

        for (Marker taxiMarker : taxiMarkers) {
            // Removing a marker takes it off the map, and clearing the list stops later visibility
            // calls from reaching removed markers.
            taxiMarker.remove();
        }
        taxiMarkers.clear();
    }

    /**
     * 设置显示隐藏驾驶员标记
     */
    public void setVisableNearCarList(boolean visable) {
        if (taxiMarkers == null) return;

        for (Marker marker : taxiMarkers) {
            // Only hides or shows the markers; they stay on the map and in the list.
            marker.setVisible(visable);
        }
    }
    //===========================周围车辆==========================================//
}
