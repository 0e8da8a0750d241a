/*
 * Drives the quick-order screen, where the pickup point is chosen by moving the map. Camera and
 * location callbacks issue reverse-geocode queries through AMap's GeocodeSearch. Each result
 * returns asynchronously to onRegeocodeSearched, which sorts nearby POIs by distance to the map's
 * stop point and stores the nearest as startLocation. Location updates and large map moves also
 * refresh nearby cars and upload the passenger's position through the fragment's near-car
 * presenter. callFastCreateOrder copies startLocation into endLocation and submits. Flags on the
 * shared CreateOrderData (isFirstLoc, isFirstUploadArea, isStartPointReturn) decide which one-time
 * steps still run.
 */
package com.velmelio.WQTaxi.business.createorder.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.velmelio.WQTaxi.R;
import com.velmelio.WQTaxi.bean.LocationModel;
import com.velmelio.WQTaxi.bean.NetOrderModel;
import com.velmelio.WQTaxi.business.createorder.fragment.CreateOrderFragment;
import com.velmelio.WQTaxi.business.createorder.fragment.FastCreateOrderFragment;
import com.velmelio.WQTaxi.business.createorder.iview.IFastCreateOrderView;
import com.velmelio.WQTaxi.business.createorder.mapstatus.FastCreateOrderStatus;
import com.velmelio.WQTaxi.business.createorder.model.CreateOrderData;
import com.velmelio.WQTaxi.business.home.HomeActivity;
import com.velmelio.WQTaxi.common.fragment.BaseFragment;
import com.velmelio.WQTaxi.common.map.manager.MapManager;
import com.velmelio.WQTaxi.common.mvp.BasePresenter;
import com.velmelio.WQTaxi.mvp.contacts.IHomeContacts;
import com.velmelio.WQTaxi.mvp.model.HomeModel;
import com.velmelio.WQTaxi.utils.AMapUtil;
import com.velmelio.WQTaxi.utils.CacheUtils;
import com.velmelio.WQTaxi.utils.DateUtils;
import com.velmelio.WQTaxi.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FastCreateOrderP<V extends IFastCreateOrderView> extends BasePresenter<V> implements GeocodeSearch.OnGeocodeSearchListener {

    private FastCreateOrderStatus fastCreateOrderStatus;

    private IHomeContacts.IHomeModel homeModel = new HomeModel();

    /**
     * Replaced in the constructor by the caller's shared model.
     */
    private CreateOrderData createOrderDataModel = new CreateOrderData();

    /**
     * Built in the constructor with this presenter as its listener, so every getFromLocationAsyn
     * call ends in onRegeocodeSearched.
     */
    private GeocodeSearch geoCoderSearch;

    /**
     * Starts at 3, so the check cameraChangeCount > 2 already passes on the first change (3
     * becomes 4).
     */
    private int cameraChangeCount = 3;
    private boolean unStartChange = true;

    public FastCreateOrderP(Context context,CreateOrderData model) {
        super(context);
        this.createOrderDataModel = model;
        this.createOrderDataModel.aMap = MapManager.getInstance().getAmap();

        //逆编码  创建地址解析类
        geoCoderSearch = new GeocodeSearch(mContext);
        geoCoderSearch.setOnGeocodeSearchListener(this);
    }

    public void changeFastCreateOrderStatus(){
        // A new status object is created on every call, unlike EnableCallCarP, and registered
        // before the order button is re-enabled.
        fastCreateOrderStatus = new FastCreateOrderStatus((FastCreateOrderFragment) getView());
        MapManager.getInstance().setMapStateListener(fastCreateOrderStatus);

        getView().getCusFastCreateOrderBottomView().setFastCreateOrderBtnEnable(true);
    }

    /**
     * 创建订单
     * @param homeActivity
     */
    public void callFastCreateOrder(HomeActivity homeActivity) {
        // The button is disabled to block repeat taps. Pickup is then copied into destination, so
        // the quick order uses one point for both; the third createOrder argument is 1 here.
        getView().getCusFastCreateOrderBottomView().setFastCreateOrderBtnEnable(false);
        createOrderDataModel.endLocation = createOrderDataModel.startLocation;
        ((FastCreateOrderFragment) getView()).getCreateOrderP().createOrder(createOrderDataModel.orderType, CacheUtils.getToken(mContext), 1, "", "", createOrderDataModel.startLocation, createOrderDataModel.endLocation, "", -1);
    }

    /**
     * 移动地图时的计数器，显示正在查询起点地址的提示
     *
     * @param cameraPosition
     */
    public void onCameraChange(CameraPosition cameraPosition) {
        // While the start point is being returned, camera moves leave the hint text untouched.
        if (createOrderDataModel.isStartPointReturn){
            return;
        }
        if (getView() == null) {
            return;
        }

        cameraChangeCount++;
        if (unStartChange && cameraChangeCount > 2) {
            getView().setTvTipInfo(mContext.getString(R.string.QUERY_START_ADDRESS));
        }
    }

    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        //更新地址信息
        LatLng moveStartLatLng = MapManager.getInstance().getMoveStartLatLng();
        LatLng moveFinishLatLng = MapManager.getInstance().getMoveFinishLatLng();
        if (moveStartLatLng != null && moveFinishLatLng != null) {
            //更新地址信息
            RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(moveFinishLatLng.latitude, moveFinishLatLng.longitude), 3000.0F, "autonavi");
            geoCoderSearch.getFromLocationAsyn(query);

            //开始位置与结束位置经纬度不一样则将停下后的位置更新车辆信息
            double distance = AMapUtils.calculateLineDistance(moveStartLatLng, moveFinishLatLng);
            // An equal latitude or an equal longitude counts as not moved, and the near-car list
            // is simply shown. Otherwise cars reload only beyond 1000 m. For example, a 600 m move
            // refreshes nothing, while a 1500 m move calls updateLocation with the stop point.
            if (moveStartLatLng.latitude == moveFinishLatLng.latitude || moveStartLatLng.longitude == moveFinishLatLng.longitude) {
                //更新地图车辆信息（立即显示）
                ((FastCreateOrderFragment) getView()).getNearCarP().setVisableNearCarList(true);
            } else {
                if (distance > 1000) {
                    //更新地图车辆信息
                    ((FastCreateOrderFragment) getView()).getNearCarP().updateLocation(moveFinishLatLng);
                }
            }
        }

        unStartChange = true;
    }


    /**
     * 将自己的位置上传到服务器
     *
     * @param location
     */
    public void onLocationChanged(AMapLocation location) {
        if (getView() == null) return;
        // isFirstLoc is cleared only in onRegeocodeSearched when a POI is found, so until then
        // each fix animates the camera to zoom 15 and geocodes again.
        if (createOrderDataModel.isFirstLoc) {
            //首次定位将地图移动到当前位置,地图形状发生改变回调
            createOrderDataModel.aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(),
                    location.getLongitude()), 15.0F));

            //遍历地址  第一次定位成功后默认显示当前位置附近地址
            RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(location.getLatitude(), location.getLongitude()), 3000.0F, "autonavi");
            geoCoderSearch.getFromLocationAsyn(query);
        }

        //如果存在返回来的目的地标点，则以目的地标点为中心点获取附近的车辆  如果不存在就还是默认以现在的位置作为中心点
        LatLng moveFinishLatLng = MapManager.getInstance().getMoveFinishLatLng();

        //将坐标，城市信息，用户信息上传到服务器
        if (!TextUtils.isEmpty(CacheUtils.getToken(mContext)) && !TextUtils.isEmpty(location.getCity())) {
            MobclickAgent.onEvent(mContext, "location_login");
            //登录状态下上传乘车人位置
            ((FastCreateOrderFragment) getView()).getNearCarP().uploadPassengerPosition(CacheUtils.getToken(mContext), location.getLongitude(), location.getLatitude(), moveFinishLatLng == null ? location.getLongitude() : moveFinishLatLng.longitude,
                    moveFinishLatLng == null ? location.getLatitude() : moveFinishLatLng.latitude, MapManager.getInstance().getMapZoom());
        } else if (!TextUtils.isEmpty(location.getCity())) {
            MobclickAgent.onEvent(mContext, "location");
            //未登录状态下上传乘车人位置
            ((FastCreateOrderFragment) getView()).getNearCarP().uploadPassengerPosition(null, 0, 0, moveFinishLatLng == null ? location.getLongitude() : moveFinishLatLng.longitude,
                    moveFinishLatLng == null ? location.getLatitude() : moveFinishLatLng.latitude, MapManager.getInstance().getMapZoom());
        }
    }


    /**
     * 更新定位信息
     */
    public void updateeLocationInfo(LatLng latLng) {
        // Null means "use MapManager's last home location"; if that is also missing, no query is
        // made.
        if (latLng == null) {
            AMapLocation aMapLocation = MapManager.getInstance().getHomeMapLocation();
            if (aMapLocation == null) {
                return;
            }
            latLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
        }

        //更新地址信息
        RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(latLng.latitude, latLng.longitude), 3000.0F, "autonavi");
        geoCoderSearch.getFromLocationAsyn(query);
    }

    /**
     * 地址反编译结果
     *
     * @param result
     * @param rCode
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        if (getView() == null) return;
        // This call's result is discarded. A failed search may bring a null result or address;
        // it then goes to the failure toast below.
        if (result != null && result.getRegeocodeAddress() != null) {
            result.getRegeocodeAddress().getAois();
        }
        // 1000 is AMap's search success code; any other code goes to the toast branch.
        if (rCode == 1000) {
            List<PoiItem> poiItems = result.getRegeocodeAddress().getPois();
            //排序
            poiLocationSort(poiItems);
            RegeocodeAddress regeocodeAddress = result.getRegeocodeAddress();
            if (poiItems.size() > 0) {
                LatLng target = MapManager.getInstance().getMoveFinishLatLng();
                PoiItem poiItem = poiItems.get(0);

                //初始化获取选中的地址
                createOrderDataModel.startLocation = new LocationModel(poiItem.getTitle(), poiItem.getSnippet(), target != null ? target.latitude : poiItem.getLatLonPoint().getLatitude(),
                        target != null ? target.longitude : poiItem.getLatLonPoint().getLongitude(), regeocodeAddress.getProvince(),
                        TextUtils.isEmpty(regeocodeAddress.getCity()) ? regeocodeAddress.getProvince() : regeocodeAddress.getCity(), regeocodeAddress.getDistrict());

                //第一次定位，保存定位城市到本地
                if (createOrderDataModel.isFirstLoc) {
                    // Saves province, city and district joined by spaces; the city is raw here, so
                    // it may be empty.
                    CacheUtils.setLocalArea(mContext, regeocodeAddress.getProvince() + " " + regeocodeAddress.getCity() + " " + regeocodeAddress.getDistrict());
                    createOrderDataModel.isFirstLoc = false;
                }

                getView().setTvTipInfo(poiItem.getTitle());
            }
            //上传地区信息  --- 只上传一次
            if (createOrderDataModel.isFirstUploadArea && !TextUtils.isEmpty(CacheUtils.getToken(mContext))) {
                uploadUserArea(regeocodeAddress);
                createOrderDataModel.isFirstUploadArea = false;
            }
        } else {
            // The message string is read through BaseFragment, so the view must be one.
            ToastUtil.showToast(mContext, ((BaseFragment) getView()).getString(R.string.PLEASE_REPLACE));
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

    }

    /**
     * @return 是否存在订单
     */
    public boolean hasOrderMakedCount() {
        // Returns true only when the navigation presenter's order list holds an order in state
        // ORDER_STATE_MAKED. It returns false if the fragment, activity, presenter attachment,
        // list model or its data is missing.
        boolean isHasMadeOrder = false;
        FastCreateOrderFragment fragment = (FastCreateOrderFragment) getView();
        if (fragment == null) {
            return false;
        }
        HomeActivity activity = (HomeActivity) fragment.getActivity();
        if (activity != null && activity.getNavPresenter().isViewAttached() && activity.getNavPresenter().getOrderListModel() != null && activity.getNavPresenter().getOrderListModel().data != null) {
            ArrayList<NetOrderModel> list = activity.getNavPresenter().getOrderListModel().data.orderList;
            //查找订单状态为0的订单
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).order_state == ORDER_STATE_MAKED) {
                    isHasMadeOrder = true;
                    break;
                }
            }
        }
        return isHasMadeOrder;
    }


    /**
     * 获取周边地址排序
     *
     * @param poiItems
     */
    public void poiLocationSort(List<PoiItem> poiItems) {
        Collections.sort(poiItems, new Comparator<PoiItem>() {
            // The stop point is read once, when the comparator is created, and used for the whole
            // sort.
            LatLng ll = MapManager.getInstance().getMoveFinishLatLng();

            @Override
            public int compare(PoiItem poiItem1, PoiItem poiItem2) {
                // The metre difference is truncated to int. For example, 120.7 and 80.2 give (int)
                // 40.5 = 40 > 0, so the second POI sorts first; POIs less than 1 m apart compare
                // as equal.
                return (int) (AMapUtils.calculateLineDistance(ll, AMapUtil.convertToLatLng(poiItem1.getLatLonPoint())) - AMapUtils.calculateLineDistance(ll, AMapUtil.convertToLatLng(poiItem2.getLatLonPoint())));
            }
        });
    }

    /**
     * 保证每天只向服务器发送一次乘客地点具体位置信息
     *
     * @param regeocodeAddress 用户地址
     */
    public void uploadUserArea(RegeocodeAddress regeocodeAddress) {
        if (getView() == null) {
            return;
        }
        String currentData = DateUtils.getStringDateShort();
        // Compares today's date string with the cached one; the upload and the new date are
        // written only when they differ, so at most once per day.
        if (!CacheUtils.getUpdateDate(mContext).equals(currentData)) {
            ((FastCreateOrderFragment) getView()).getNearCarP().uploadPassengerArea(CacheUtils.getToken(mContext), regeocodeAddress.getProvince(), regeocodeAddress.getCity(), regeocodeAddress.getDistrict());
            //记录上传时间  保证每天向服务器上传一次信息
            CacheUtils.setUpdateDate(mContext, currentData);
        }
    }
}
