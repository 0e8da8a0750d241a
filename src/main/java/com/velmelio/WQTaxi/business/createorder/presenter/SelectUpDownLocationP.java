/*
 * Drives the pick-up and drop-off selection step of the create-order screen on an AMap map. Camera
 * callbacks from the map reverse geocode the point where a move finished. onRegeocodeSearched
 * sorts the returned POIs by distance to that point and makes the nearest one the start location.
 * The address windows let the user pick a start or an end, and checkOrderInfo enables calling a
 * car once the order is complete. All of this state lives in the shared CreateOrderData. Its flags
 * isStartPointReturn, isFirstLoc and isFirstUploadArea tie the asynchronous callbacks together, so
 * the order in which they are set and cleared matters.
 */
package com.velmelio.WQTaxi.business.createorder.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.PopupWindow;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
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
import com.velmelio.WQTaxi.business.createorder.iview.ISelectUpDownLocationView;
import com.velmelio.WQTaxi.business.createorder.mapstatus.SelectUpDownLocationStatus;
import com.velmelio.WQTaxi.business.createorder.model.CreateOrderData;
import com.velmelio.WQTaxi.business.home.HomeActivity;
import com.velmelio.WQTaxi.common.fragment.BaseFragment;
import com.velmelio.WQTaxi.common.map.manager.MapManager;
import com.velmelio.WQTaxi.common.mvp.BasePresenter;
import com.velmelio.WQTaxi.helper.CusAddressHelper;
import com.velmelio.WQTaxi.helper.DialogHelper;
import com.velmelio.WQTaxi.mvp.view.activity.LoginActivity;
import com.velmelio.WQTaxi.ui.CusAddressWindow;
import com.velmelio.WQTaxi.utils.AMapUtil;
import com.velmelio.WQTaxi.utils.CacheUtils;
import com.velmelio.WQTaxi.utils.DateUtils;
import com.velmelio.WQTaxi.utils.Logger;
import com.velmelio.WQTaxi.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Presenter for the selection step; it registers itself as the geocode listener, so every
 * reverse-geocode result it requests comes back to onRegeocodeSearched.
 */
public class SelectUpDownLocationP<V extends ISelectUpDownLocationView> extends BasePresenter<V> implements GeocodeSearch.OnGeocodeSearchListener {

    /**
     * The constructor replaces this default with the caller's instance, so flags and locations
     * written here are seen by every other holder of that same object.
     */
    private CreateOrderData createOrderDataModel = new CreateOrderData();// 创建订单view model
    private GeocodeSearch geoCoderSearch;
    private AMap aMap;
    /**
     * onCameraChange increments this before comparing it with 2, and it starts at 3, so the first
     * callback already gives 4 > 2 and passes the test.
     */
    private int cameraChangeCount = 3; // 地图移动回调计数器
    /**
     * Gates the pin and hint update in onCameraChange; onCameraChangeFinish sets it back to true.
     */
    private boolean unStartChange = true;

    /**
     * Created lazily on the first switch and reused afterwards, so the same listener instance is
     * registered each time.
     */
    private SelectUpDownLocationStatus upDownlocationStatus;
    /**
     * Holds the window opened by the most recent start or end click, so loadCollection can pass
     * favourites to it.
     */
    private CusAddressWindow cusAddressWindow;// 打开的地址窗口

    public SelectUpDownLocationP(Context context, CreateOrderData createOrderDataModel) {
        super(context);
        this.createOrderDataModel = createOrderDataModel;
        geoCoderSearch = new GeocodeSearch(mContext);
        geoCoderSearch.setOnGeocodeSearchListener(this);
        // This cached map is used by onLocationChanged, while the other methods fetch the map from
        // MapManager again.
        aMap = MapManager.getInstance().getAmap();
    }

    /**
     * 切换到选择上下车地点的地图状态
     */
    public void changeSelectUpDownLocationStatus() {
        if (upDownlocationStatus == null) {
            // The cast requires the view to be a CreateOrderFragment.
            upDownlocationStatus = new SelectUpDownLocationStatus((CreateOrderFragment) getView());
        }
        MapManager.getInstance().setMapStateListener(upDownlocationStatus);
    }

    public void changeSelectUpDownLocation() {
        createOrderDataModel.createorderState = CreateOrderData.SELECT_UPDOWN_LOCATION;
        // Only the toolbar visibility is guarded; the steps below call getView() without a check,
        // so call this only while the view is attached.
        if (getView() != null && getView().getCusToolbar() != null) {
            getView().getCusToolbar().setOrderInfoVisable(true);
        }
        // Resets the screen to the selection step: gestures back on, both markers removed, inputs
        // clickable, the call button hidden and disabled, the end text cleared and the price
        // hidden, then the camera returns home.
        MapManager.getInstance().getAmap().getUiSettings().setAllGesturesEnabled(true);
        getView().removeStartMarker();
        getView().removeEndMarker();
        getView().initIvMarkerParams();
        createOrderDataModel.homeNavDto.setOrderInfoVisable(false);
        getView().getCusToolbar().setNavStyle(createOrderDataModel.homeNavDto);
        changeSelectUpDownLocationStatus();
        getView().getCreateOrderBottomView().setTypeDefault();
        getView().getCreateOrderBottomView().setWhereStartClickable(true);
        getView().getCreateOrderBottomView().setWhereEndClickable(true);
        getView().getCreateOrderBottomView().setReserveTimeClickable(true);
        getView().getCreateOrderBottomView().setClickable(true);
        getView().getCreateOrderBottomView().setTopLayoutVisible(true);
        getView().getCreateOrderBottomView().setCallCarBtnVisible(false);
        getView().getCreateOrderBottomView().setWhereReserveDateVisible(false);
        getView().getCreateOrderBottomView().setCarBtnClickable(false);
        getView().getCreateOrderBottomView().setWhereEndText("");
        getView().getCreateOrderBottomView().setPriceLayoutVisible(false, -1.0);
        getView().moveCameraToHomeLocation();
    }

    public void onStartLocationClick() {
        if (getView() == null) {
            return;
        }
        // A logged-out user is sent to login with the LOGIN request code, and no window opens.
        if (!getView().checkIsLogin()) {
            ((CreateOrderFragment) getView()).getActivity().startActivityForResult(new Intent(mContext, LoginActivity.class), LOGIN);
            return;
        }
        // The search point is null when there is no home fix, even if a move-finish point exists.
        // Otherwise it is the move-finish point, falling back to the home fix coordinates.
        AMapLocation homeLocation = MapManager.getInstance().getHomeMapLocation();
        LatLng finishLatLng = MapManager.getInstance().getMoveFinishLatLng();

        (cusAddressWindow = CusAddressHelper.getInstance().show(((CreateOrderFragment) getView()).getActivity(), getView().getCusAddressWindowShowRoot(), 1, homeLocation == null ? null : new LatLonPoint(finishLatLng == null ? homeLocation.getLatitude() : finishLatLng.latitude, finishLatLng == null ? homeLocation.getLongitude() : finishLatLng.longitude), new CusAddressWindow.ICusAddressData() {
            @Override
            public void load(int startAddressType, LocationModel address) {
                // The flag is set before the animation starts. onCameraChange then ignores the
                // moves it causes, and the next onCameraChangeFinish clears the flag without
                // reverse geocoding, so the picked address is not replaced by the nearest POI.
                createOrderDataModel.isStartPointReturn = true;
                MapManager.getInstance().getAmap().animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(address.getLatitude(), address.getLongitude()), 15f, 0, 0)), 1000, null);
                createOrderDataModel.startLocation = address;
                getView().getCreateOrderBottomView().setWhereStartText(address.getName());
                // Runs after the start text is set, because checkOrderInfo reads both texts from
                // the bottom view.
                checkOrderInfo();
            }
        })).setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
    }

    /**
     * 收藏地址返回：交给打开的地址窗口，如同它的家和公司
     */
    public void loadCollection(LocationModel address) {
        // A favourite that arrives while no window is showing is dropped.
        if (cusAddressWindow != null && cusAddressWindow.isShowing()) {
            cusAddressWindow.loadCollection(address);
        }
    }

    /**
     * Returns true when any order in the HomeActivity's nav presenter list is in
     * ORDER_STATE_MAKED. It returns false for a detached view or an empty list. The activity must
     * be a HomeActivity and the list must be non-null.
     */
    private boolean hasOrderMakedCount() {
        CreateOrderFragment view = (CreateOrderFragment) getView();
        if (view == null) {
            return false;
        }
        ArrayList<NetOrderModel> orderList = ((HomeActivity) view.getActivity()).getNavPresenter().getOrderListModel().data.orderList;
        for (int i = 0; i < orderList.size(); i++) {
            if (orderList.get(i).order_state == ORDER_STATE_MAKED) {
                return true;
            }
        }
        return false;
    }

    public void onEndLocationClick() {
        if (getView() == null) {
            return;
        }
        if (!getView().checkIsLogin()) {
            ((CreateOrderFragment) getView()).getActivity().startActivityForResult(new Intent(mContext, LoginActivity.class), LOGIN);
            return;
        }
        // An existing order in that state blocks choosing a destination and shows a dialog
        // instead.
        if (hasOrderMakedCount()) {
            DialogHelper.show(mContext, "提示", mContext.getString(R.string.Has_Wait_Order), "", "确定", null);
            return;
        }
        (cusAddressWindow = CusAddressHelper.getInstance().show(((CreateOrderFragment) getView()).getActivity(), getView().getCusAddressWindowShowRoot(), 2, new CusAddressWindow.ICusAddressData() {
            @Override
            public void load(int startAddressType, LocationModel address) {
                // The text is set before checkOrderInfo for the same reason as on the start side.
                getView().getCreateOrderBottomView().setWhereEndText(address.getName());
                createOrderDataModel.endLocation = address;
                checkOrderInfo();
            }
        })).setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
    }

    /**
     * 获取当前位置回调
     *
     * @param location
     */
    public void onLocationChanged(AMapLocation location) {
        if (getView() == null) {
            return;
        }
        // isFirstLoc stays true until onRegeocodeSearched gets at least one POI, so each fix
        // before then recentres the map at zoom 15 and requests another reverse geocode with a
        // 3000 m radius.
        if (createOrderDataModel.isFirstLoc) {
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 15f));
            RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(location.getLatitude(), location.getLongitude()), 3000, GeocodeSearch.AMAP);
            geoCoderSearch.getFromLocationAsyn(query);
        }
        // The centre sent with each upload is the move-finish point when known, otherwise the fix
        // itself.
        LatLng finishLatLng = MapManager.getInstance().getMoveFinishLatLng();
        // With a token and a city, the real fix is sent with the token. Without a token, null and
        // 0.0, 0.0 replace the passenger position. When the city is empty, nothing is uploaded
        // either way.
        if (!TextUtils.isEmpty(CacheUtils.getToken(mContext)) && !TextUtils.isEmpty(location.getCity())) {// 登陆成功
            // 登陆成功后上传乘客定位数据
            MobclickAgent.onEvent(mContext, "location_login");
            ((CreateOrderFragment) getView()).getNearCarP().uploadPassengerPosition(CacheUtils.getToken(mContext), location.getLongitude(), location.getLatitude(), finishLatLng == null ? location.getLongitude() : finishLatLng.longitude, finishLatLng == null ? location.getLatitude() : finishLatLng.latitude, MapManager.getInstance().getMapZoom());
        } else {
            if (!TextUtils.isEmpty(location.getCity())) {
                // 没有登陆也需要搜索定位范围内的车辆
                MobclickAgent.onEvent(mContext, "location");
                ((CreateOrderFragment) getView()).getNearCarP().uploadPassengerPosition(null, 0.0, 0.0, finishLatLng == null ? location.getLongitude() : finishLatLng.longitude, finishLatLng == null ? location.getLatitude() : finishLatLng.latitude, MapManager.getInstance().getMapZoom());
            }
        }
    }


    /**
     * 地图移动回调
     *
     * @param cameraPosition
     */
    public void onCameraChange(CameraPosition cameraPosition) {
        // Moves started by a picked start address are ignored here; onCameraChangeFinish clears
        // the flag.
        if (createOrderDataModel.isStartPointReturn) {// 选择起点后程序移动地图，不做处理
            return;
        }
        if (getView() == null) {
            return;
        }
        cameraChangeCount++;
        if (unStartChange) {
            // Marks the pin as moving and swaps the start text for the querying hint, so a stale
            // address is not shown during a drag.
            if (cameraChangeCount > 2) {// 第三次回调时 才认为是我需要的需要显示的地址
                getView().setIvMarkerIsMove(true);
                getView().getCreateOrderBottomView().setWhereStartText("");
                getView().getCreateOrderBottomView().setWhereStartHint(mContext.getString(R.string.QUERY_START_ADDRESS));
            }
        }
    }

    /**
     * 地图移动结束回调
     *
     * @param cameraPosition
     */
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        if (createOrderDataModel.isStartPointReturn) {// 选择起点后程序移动地图，不做处理
            // Consumes the flag: the first finish after a picked start is skipped entirely,
            // including the reverse geocode.
            createOrderDataModel.isStartPointReturn = false;
            return;
        }
        if (getView() != null) {
            getView().setIvMarkerIsMove(false);
        }
        LatLng start = MapManager.getInstance().getMoveStartLatLng();
        LatLng end = MapManager.getInstance().getMoveFinishLatLng();
        if (start != null && end != null && getView() != null) {
            // The finish point is reverse geocoded whenever both ends are known and the view is
            // attached, even for short moves, so the start address keeps following the map centre.
            RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(end.latitude, end.longitude), 3000, GeocodeSearch.AMAP);
            geoCoderSearch.getFromLocationAsyn(query);
            // The line distance is in metres.
            double distance = AMapUtils.calculateLineDistance(start, end);
            // The move counts as a shift only when both latitude and longitude changed. A move
            // that leaves either coordinate exactly equal, including no move at all, only re-shows
            // the nearby car list.
            if (start.latitude != end.latitude && start.longitude != end.longitude) {
                // Nearby cars are reloaded only beyond 1 km, so an 800 m drag re-geocodes the
                // address but keeps the car list.
                if (distance > 1000) {
                    ((CreateOrderFragment) getView()).getNearCarP().updateLocation(end);
                }
            } else {
                ((CreateOrderFragment) getView()).getNearCarP().setVisableNearCarList(true);
            }
        }
        // Reopens the gate for the next drag.
        unStartChange = true;
    }

    /**
     * 通过经纬度反向获取位置信息
     *
     * @param latLng
     */
    public void updateLocationInfo(LatLng latLng) {
        if (latLng == null) {
            return;
        }
        // Asks for a 3000 m radius around the point. The result replaces the start location in
        // onRegeocodeSearched.
        RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(latLng.latitude, latLng.longitude), 3000, GeocodeSearch.AMAP);
        geoCoderSearch.getFromLocationAsyn(query);
    }

    /**
     * 当地址位置改动时检查订单信息是否完整，完整时更新叫车状态
     */
    public void checkOrderInfo() {
        if (getView() == null) {
            return;
        }
        // A real-time order needs both location models and both texts; a booking also needs
        // reserveDate. When the order is incomplete nothing is called, so this only ever enables
        // calling.
        if (createOrderDataModel.orderType == ORDER_TYPE_REAL && createOrderDataModel.startLocation != null && createOrderDataModel.endLocation != null && !TextUtils.isEmpty(getView().getCreateOrderBottomView().getWhereEndText()) && !TextUtils.isEmpty(getView().getCreateOrderBottomView().getWhereStartText())) {
            ((CreateOrderFragment) getView()).getEnableCallCarP().changeEnableCallCar(createOrderDataModel.orderType);
        } else if (createOrderDataModel.orderType == ORDER_TYPE_BOOK && !TextUtils.isEmpty(createOrderDataModel.reserveDate) && createOrderDataModel.startLocation != null && createOrderDataModel.endLocation != null && !TextUtils.isEmpty(getView().getCreateOrderBottomView().getWhereEndText()) && !TextUtils.isEmpty(getView().getCreateOrderBottomView().getWhereStartText())) {
            ((CreateOrderFragment) getView()).getEnableCallCarP().changeEnableCallCar(createOrderDataModel.orderType);
        }
    }


    /**
     * 按与地图移动结束位置的距离排序
     *
     * @param poiItems
     */
    public void poiLocationSort(List<PoiItem> poiItems) {
        //直接使用Collections的sort对列表进行排序
        Collections.sort(poiItems, new Comparator<PoiItem>() {
            // Read once per sort, when the comparator is created.
            LatLng ll = MapManager.getInstance().getMoveFinishLatLng();

            @Override
            public int compare(PoiItem poiItem1, PoiItem poiItem2) {
                // Sorts ascending by distance. The float difference is truncated to int, so 120.7
                // m against 120.2 m gives 0 and the two count as equal; Collections.sort is stable
                // and keeps their order.
                return (int) (AMapUtils.calculateLineDistance(ll, AMapUtil.convertToLatLng(poiItem1.getLatLonPoint())) - AMapUtils.calculateLineDistance(ll, AMapUtil.convertToLatLng(poiItem2.getLatLonPoint())));
            }
        });
    }

    /**
     * 上传用户访问区域
     *
     * @param regeocodeAddress
     */
    public void uploadUserArea(RegeocodeAddress regeocodeAddress) {
        if (getView() == null) {
            return;
        }
        String currentDate = DateUtils.getStringDateShort();
        // Uploads at most once per calendar day: the stored update date is compared with today's
        // short date string and rewritten after the upload.
        if (!CacheUtils.getUpdateDate(mContext).equals(currentDate)) {
            ((CreateOrderFragment) getView()).getNearCarP().uploadPassengerArea(CacheUtils.getToken(mContext), regeocodeAddress.getProvince(), regeocodeAddress.getCity(), regeocodeAddress.getDistrict());
            CacheUtils.setUpdateDate(mContext, currentDate);
        }
    }


    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int resultCode) {
        if (getView() == null) {
            return;
        }
        // A failed search may bring a null result or address; it then goes to the failure toast
        // below.
        if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null) {
            regeocodeResult.getRegeocodeAddress().getAois();
        }
        // 1000 is the AMap search success code; any other code shows the toast and changes no
        // state.
        if (resultCode != 1000) {
            ToastUtil.showToast(mContext, ((BaseFragment) getView()).getString(R.string.PLEASE_REPLACE));
            return;
        }

        // After sorting, the first POI is the one nearest the move-finish point and becomes the
        // start location.
        List<PoiItem> poiItems = regeocodeResult.getRegeocodeAddress().getPois();
        poiLocationSort(poiItems);
        RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();
        if (poiItems.size() > 0) {
            LatLng finishLatLng = MapManager.getInstance().getMoveFinishLatLng();
            PoiItem poiItem = poiItems.get(0);
            // The coordinates are the map centre where the move finished, falling back to the
            // POI's own. The city falls back to the province when empty.
            createOrderDataModel.startLocation = new LocationModel(poiItem.getTitle(), poiItem.getSnippet(), finishLatLng != null ? finishLatLng.latitude : poiItem.getLatLonPoint().getLatitude(), finishLatLng != null ? finishLatLng.longitude : poiItem.getLatLonPoint().getLongitude(), regeocodeAddress.getProvince(), TextUtils.isEmpty(regeocodeAddress.getCity()) ? regeocodeAddress.getProvince() : regeocodeAddress.getCity(), regeocodeAddress.getDistrict());
            Logger.e("Loc", "第一次定位  反编码" + createOrderDataModel.isFirstLoc);
            // Only the first successful POI result caches the local area and clears isFirstLoc,
            // which stops onLocationChanged from recentring the map.
            if (createOrderDataModel.isFirstLoc) {
                CacheUtils.setLocalArea(mContext, regeocodeAddress.getProvince() + " " + regeocodeAddress.getCity() + " " + regeocodeAddress.getDistrict());
                createOrderDataModel.isFirstLoc = false;
            }
            getView().getCreateOrderBottomView().setWhereStartText(poiItem.getTitle());
        }
        // Runs even when no POI was found. The flag is cleared after one attempt while a token
        // exists, even if uploadUserArea skipped the upload for the day.
        if (createOrderDataModel.isFirstUploadArea && !TextUtils.isEmpty(CacheUtils.getToken(mContext))) {
            uploadUserArea(regeocodeAddress);
            createOrderDataModel.isFirstUploadArea = false;
        }
    }


    /**
     * Required by the listener interface; this presenter issues only reverse-geocode queries.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

    }

}
