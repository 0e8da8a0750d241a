/*
 * Drives the passenger's home map screen through five numbered steps held in currentStep. Step one
 * picks a start by dragging the map under a fixed pin, which is reverse geocoded to the nearest
 * POI. Step two confirms start and end with a price estimate, step three waits for a driver under
 * a 120-second countdown, step four follows the accepted driver, and step five shows the trip
 * route. Presenter callbacks and order pushes arriving through MessageReceiver move between steps
 * through the change...Step methods, and CurrentOrderListHelper holds the shared list of ongoing
 * orders that the push handlers check before acting. initData registers receivers and starts and
 * binds the background services that onDestroy unregisters, stops and unbinds.
 */
package com.velmelio.WQTaxi.mvp.view.activity;

import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.ScaleAnimation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.velmelio.WQTaxi.Config;
import com.velmelio.WQTaxi.R;
import com.velmelio.WQTaxi.base.BaseActivity;
import com.velmelio.WQTaxi.bean.BuildOrderParamsBean;
import com.velmelio.WQTaxi.bean.CusDriverModel;
import com.velmelio.WQTaxi.bean.DriverInfoModel;
import com.velmelio.WQTaxi.bean.DriverPositionModel;
import com.velmelio.WQTaxi.bean.LocationModel;
import com.velmelio.WQTaxi.bean.MsgCacheBean;
import com.velmelio.WQTaxi.bean.NearbyDriversBean;
import com.velmelio.WQTaxi.bean.NetOrderDetail;
import com.velmelio.WQTaxi.bean.NetOrderModel;
import com.velmelio.WQTaxi.bean.NetPriceBean;
import com.velmelio.WQTaxi.bean.OpenScreenAdsBean;
import com.velmelio.WQTaxi.bean.PushMsgModel;
import com.velmelio.WQTaxi.bean.SimplePoiItem;
import com.velmelio.WQTaxi.dao.MsgCacheDao;
import com.velmelio.WQTaxi.helper.AlivePagesHelper;
import com.velmelio.WQTaxi.helper.CurrentOrderListHelper;
import com.velmelio.WQTaxi.helper.CusAddressHelper;
import com.velmelio.WQTaxi.helper.DialogHelper;
import com.velmelio.WQTaxi.helper.LocationHelper;
import com.velmelio.WQTaxi.helper.LocationManager;
import com.velmelio.WQTaxi.mvp.contacts.IHomeContacts;
import com.velmelio.WQTaxi.mvp.present.HomePresent;
import com.velmelio.WQTaxi.process.AlwaysLiveService;
import com.velmelio.WQTaxi.process.ILocationPushAidlInterface;
import com.velmelio.WQTaxi.process.KeepLiveReceive;
import com.velmelio.WQTaxi.process.RemoteMonitorService;
import com.velmelio.WQTaxi.service.TimeTickReceive;
import com.velmelio.WQTaxi.ui.AdsPopupWindow;
import com.velmelio.WQTaxi.ui.CusAddressWindow;
import com.velmelio.WQTaxi.ui.CusDriverWindow;
import com.velmelio.WQTaxi.ui.CusToolbar;
import com.velmelio.WQTaxi.ui.CusWhereWindow;
import com.velmelio.WQTaxi.ui.PromptDialog;
import com.velmelio.WQTaxi.ui.TimeWheelPopupWindow;
import com.velmelio.WQTaxi.ui.amap.DrivingRouteOverlay;
import com.velmelio.WQTaxi.utils.AMapUtil;
import com.velmelio.WQTaxi.utils.AuthorityUtils;
import com.velmelio.WQTaxi.utils.CacheUtils;
import com.velmelio.WQTaxi.utils.DateUtils;
import com.velmelio.WQTaxi.utils.Logger;
import com.velmelio.WQTaxi.utils.PermissionAndDeviceInfoUtils;
import com.velmelio.WQTaxi.utils.ScreenUtils;
import com.velmelio.WQTaxi.utils.ServiceUtils;
import com.velmelio.WQTaxi.utils.ToastUtil;
import com.velmelio.WQTaxi.utils.Utils;
import com.tencent.bugly.beta.Beta;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 首页地图
 */
public class HomeActivity extends BaseActivity<IHomeContacts.IHomeView, HomePresent> implements IHomeContacts.IHomeView,
        LocationSource, AMap.OnMapLoadedListener, AMap.OnCameraChangeListener, AMapLocationListener,
        GeocodeSearch.OnGeocodeSearchListener, RouteSearch.OnRouteSearchListener {
    /**
     * The MapView needs its onCreate, onResume, onPause, onDestroy and onSaveInstanceState
     * forwarded from this activity's lifecycle, which the overrides below do; aMap is taken from
     * it in initView.
     */
    @BindView(R.id.map_view)
    MapView mapView;
    /**
     * Swapped with the progress bar: showLoading hides this arrow and shows pb, and dismissLoading
     * reverses it.
     */
    @BindView(R.id.iv_arrow)
    ImageView ivArrow;
    /**
     * Fixed pin over the map's anchor point in step one; setPointCenter sets its bottom margin,
     * and the camera callbacks switch its image between pressed (dragging) and default (stopped).
     */
    @BindView(R.id.iv_marker)
    ImageView ivMarker;
    /**
     * Shown in steps four and five to display driver details; changeFirstStep hides it only when
     * leaving one of those steps.
     */
    @BindView(R.id.cus_driver_window)
    CusDriverWindow cusDriverWindow;
    /**
     * Its left and right buttons mean different things per step, dispatched on currentStep in the
     * listener set up in initData.
     */
    @BindView(R.id.cus_toolbar)
    CusToolbar cusToolbar;
    /**
     * Container that initView fills with the programmatically created cusWhereWindow, pinned to
     * the bottom.
     */
    @BindView(R.id.fl_bottom)
    FrameLayout flBottom;
    @BindView(R.id.pb)
    ProgressBar pb;
    /**
     * Anchor view for the address picker, ads and time wheel popups.
     */
    @BindView(R.id.root_layout)
    FrameLayout rootLayout;
    /**
     * Banner listing ongoing orders; showCurrentOrderOrNot animates its width open and collapses
     * it to zero when hidden.
     */
    @BindView(R.id.ll_current)
    LinearLayout llCurrent;
    @BindView(R.id.tv_current)
    TextView tvCurrent;

    /**
     * Non-null exactly while an address picker is open; the start and end click handlers refuse to
     * open a second one, and it is cleared on load, on dismiss, on back press and in onDestroy.
     */
    private CusAddressWindow cusAddressWindow;//选地址
    /**
     * Built in initView rather than bound from the layout, so nothing that touches it (including
     * stopCountdown) may run before initView.
     */
    private CusWhereWindow cusWhereWindow;//下单窗口
    /**
     * Held so at most one ads popup is created; its callback clears the reference.
     */
    private AdsPopupWindow adsWindow;

    /**
     * 广播接收
     */
    private MessageReceiver mMessageReceiver;
    /**
     * These receivers are created in initData and unregistered in onDestroy; the null checks there
     * cover a destroy before initData ran.
     */
    private TimeTickReceive mTimeTickReceiver;
    private KeepLiveReceive mKeepLiveReceive;
    private MinuteCallBackReceiver minuteCallBackReceiver;
    private LocalBroadcastManager localBroadcastManager;
    private LoginExceptionReceiver loginExceptionReceiver;

    /**
     * Kept so mainInterface.startUpload can restart AlwaysLiveService with the same Intent.
     */
    private Intent alwaysIntent;

    /**
     * Obtained from mapView in initView; every map operation in this class goes through it.
     */
    private AMap aMap;
    private GeocodeSearch geoCoderSearch;
    private LocationHelper locationHelper;

    /**
     * Guards the location error dialog so repeated failing fixes show it once; cleared when the
     * dialog is confirmed or a fix succeeds.
     */
    private boolean isLocationToastShow = false;//定位的提示框
    /**
     * Stays true until a reverse geocode returns at least one POI, so every successful fix before
     * that re-centres the camera and issues another reverse geocode.
     */
    private boolean isFirstLoc = true;
    /**
     * Lets onLocationChanged attempt the ads request only on the first fix callback of this
     * activity instance.
     */
    private boolean isFirstShowAds = true;
    /**
     * Limits the area upload in onRegeocodeSearched to the first logged-in reverse geocode of this
     * instance.
     */
    private boolean isFirstUploadArea = true;
    /**
     * True while no drag is in progress; onCameraChange sets it false on the first qualifying
     * callback of a drag and onCameraChangeFinish sets it back.
     */
    private boolean unStartChange = true;
    /**
     * onCameraChange treats a move as a user drag only once this exceeds 2. Starting at 3 makes
     * the first callback count; after onPause or a returning screen resets it to 0, the first two
     * callbacks (camera settling) are ignored and the third starts the drag.
     */
    private int cameraChangeCount = 3;
    /**
     * Set when a start is chosen in the picker so the camera animation to it does not blank the
     * start text or re-geocode; cleared at the end of the next onCameraChangeFinish.
     */
    private boolean isStartPointReturn = false;


    /**
     * Latest successful location fix; stays null until the first one, and several camera and
     * upload paths skip work while it is null.
     */
    private AMapLocation homeMapLocation;
    private PromptDialog locationDialog;//请求定位权限的提示框
    /**
     * Built lazily once from the marker_taxi layout and shared by every nearby-taxi marker.
     */
    private BitmapDescriptor markBitmap;
    /**
     * Marker for the accepted driver in step four, replaced on each position update and removed
     * when returning to step one or entering step five.
     */
    private Marker currentDriverMarker;
    /**
     * Start and end markers added by setSecondZoomToSpan in step two and removed by the step one
     * and step three transitions.
     */
    private Marker secondStartMarker;
    private Marker secondEndMarker;
    /**
     * Start marker of the waiting step; addThirdStartMarker replaces any previous one.
     */
    private Marker thirdStartMarker;
    /**
     * Compared with ORDER_TYPE_REAL and ORDER_TYPE_BOOK; set by the type switch in the order
     * window and used when checking and creating orders.
     */
    private int orderType = 0;        //0:实时单 1:预约单
    /**
     * Non-null only while the driver-wait countdown runs; stopCountdown and the final tick set it
     * back to null.
     */
    private Handler countDownHandler;

    /**
     * Step numbers compared against currentStep; the change...Step methods are the only places
     * that reassign it.
     */
    private final int HOME_FIRST_STEP = 1;
    private final int HOME_SECOND_STEP = 2;
    private final int HOME_THIRD_STEP = 3;
    private final int HOME_FORTH_STEP = 4;
    private final int HOME_FIFTH_STEP = 5;

    private int currentStep = HOME_FIRST_STEP;  //初始化到当前的界面是第一步；

    /**
     * Set in onCameraChangeFinish to "big" when zoom is below 15 and "small" otherwise, and sent
     * with every passenger position upload.
     */
    public String currentMapZoom = "small";
    /**
     * Id of the order this screen is following; push handlers act on the UI only when the pushed
     * order_id equals it.
     */
    private String orderId;      //下单后的订单id
    /**
     * Built by the time wheel as the date part, a space, then hour:minute:00; empty means no
     * booking time is chosen, which blocks step two for booked orders.
     */
    private String reserveDate = "";  //预约时间
    /**
     * Route overlay drawn in step five; removed when a new route is drawn, when returning to step
     * one and when the trip ends.
     */
    private DrivingRouteOverlay drivingRouteOverlay;
    public RouteSearch mRouteSearch;

    /**
     * Nearby-taxi markers; addMarks2AMap and removeMarkers remove each from the map before
     * clearing the list.
     */
    public List<Marker> taxiMarkers = new ArrayList<>();

    /**
     * Used by onResume to delay the address picker animation by 200 ms.
     */
    private Handler handler = new Handler();
    /**
     * Allows onDriveRouteSearched to draw the step five route once; changeFirstStep and
     * changeFifthStep set it back to true.
     */
    private boolean isFirstNavi;
    private boolean isForeground;

    /**
     * Used by changeFirstStep to re-centre on the user 100 ms after the zoom animation starts.
     */
    public Handler handlePosition = new Handler();
    //订单信息参数对象
    private BuildOrderParamsBean orderParams;

    //司机信息
    public DriverInfoModel driverModel = null;
    /**
     * Start and end of the order being composed; checkOrderInfo needs both before step two, and
     * setSecondZoomToSpan uses both to frame the map.
     */
    private LocationModel startLocation;
    private LocationModel endLocation;
    /**
     * Map centre at the start of a user drag and where the camera stopped; the latter also
     * replaces the GPS fix as the pickup point once the user has moved the map.
     */
    private LatLng moveStartLatLng;
    private LatLng moveFinishLatLng;
    /**
     * Seconds left before the wait times out; counts down from 120 in InternalHandler.
     */
    private int waitDriverSecond;
    /**
     * Last known unread-message state, restored to the toolbar when returning to step one.
     */
    private boolean isHasMsg = false;
    /**
     * Traffic layer state shared by the order window and the driver window, so toggling in either
     * keeps both in step.
     */
    private boolean isTraffic = false;

    /**
     * 下单窗口的点击事件
     */
    private CusWhereWindow.OnCusWhereWindowClickListener cusWhereWindowClickListener = new CusWhereWindow.OnCusWhereWindowClickListener() {
        @Override
        public void onStartLayoutClick() {
            // Needs a login and no open picker. The search point prefers the last dragged map
            // centre, falls back to the GPS fix, and is null when no fix has arrived yet.
            if (checkIsLogin() && cusAddressWindow == null) {
                LatLonPoint point = homeMapLocation != null
                        ? new LatLonPoint(moveFinishLatLng == null ? homeMapLocation.getLatitude() : moveFinishLatLng.latitude,
                        moveFinishLatLng == null ? homeMapLocation.getLongitude() : moveFinishLatLng.longitude)
                        : null;
                cusAddressWindow = CusAddressHelper.getInstance().show(HomeActivity.this, rootLayout, SELECT_START, point,
                        new CusAddressWindow.ICusAddressData() {
                            @Override
                            public void load(int type, LocationModel model) {
                                // Set before the camera animation so the camera callbacks it
                                // triggers do not treat the move as a drag that clears this start.
                                isStartPointReturn = true;
                                aMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(
                                        new LatLng(model.getLatitude(), model.getLongitude()), 15, 0, 0)), 1000, null);
                                startLocation = model;
                                cusWhereWindow.setWhereStartText(model.getName());
                                // May advance to step two if end (and, for booked orders, the
                                // time) are already filled in.
                                checkOrderInfo();
                                cusAddressWindow = null;
                            }
                        });
                // Clearing the reference on dismiss lets the next click open a new picker.
                cusAddressWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        cusAddressWindow = null;
                    }
                });
            }
        }

        @Override
        public void onEndLayoutClick() {
            // checkIsLogin already opened the login screen when it returns false.
            if (!checkIsLogin()) return;
            // While CurrentOrderListHelper reports an order still waiting, choosing an end is
            // refused with a notice so a second order cannot be composed.
            if (CurrentOrderListHelper.getOrderMakeOrNot()) {
                DialogHelper.show(context, "提示", context.getString(R.string.Has_Wait_Order), "", "确定", null);
            } else if (cusAddressWindow == null) {
                cusAddressWindow = CusAddressHelper.getInstance().show(HomeActivity.this, rootLayout, SELECT_END,
                        new CusAddressWindow.ICusAddressData() {
                            @Override
                            public void load(int type, LocationModel model) {
                                cusWhereWindow.setWhereEndText(model.getName());
                                endLocation = model;
                                checkOrderInfo();
                                cusAddressWindow = null;
                            }
                        });
                cusAddressWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        cusAddressWindow = null;
                    }
                });
            }
        }

        @Override
        public void onChangeTypeViewClick(int type) {
            // Switching between real-time and booked drops the chosen time and end, so the user
            // picks them again; the start is kept.
            orderType = type;
            reserveDate = "";
            endLocation = null;
            cusWhereWindow.setWhereReserveDate(null);
            cusWhereWindow.setWhereEndText("");
        }

        @Override
        public void onSelectReserveDateClick() {
            if (!checkIsLogin()) return;
            // onSelected maps the day label to 0, 1 or 2 days ahead. For example "明天" with hour
            // "09" and minute "30" gives reserveDate = getSomeDaysLaterDate(1) + " 09:30:00" and
            // shows " 明天 09:30" after the orange booking label.
            new TimeWheelPopupWindow(context, findViewById(R.id.root_layout), new TimeWheelPopupWindow.TimeWheelCallBack() {
                @Override
                public void onSelected(String day, String hour, String minute) {
                    Logger.e("HomeActivity", "onSelected(HomeActivity.java:365) ----  " + day);
                    reserveDate = "";
                    String dayText = "";
                    switch (day) {
                        case "今天":
                            reserveDate = DateUtils.getSomeDaysLaterDate(0);
                            dayText = "今天";
                            break;
                        case "明天":
                            reserveDate = DateUtils.getSomeDaysLaterDate(1);
                            dayText = "明天";
                            break;
                        case "后天":
                            reserveDate = DateUtils.getSomeDaysLaterDate(2);
                            dayText = "后天";
                            break;
                    }
                    String showText = " " + dayText + " " + hour + ":" + minute;
                    reserveDate += " " + hour + ":" + minute + ":00";
                    cusWhereWindow.setWhereReserveDate(Html.fromHtml("<font color='#f5b73e'>预约</font>" + showText));
                    checkOrderInfo();
                }
            });
        }

        @Override
        public void onCallCarBtnClick() {
            // The button is disabled before the request and createOrderSuccessCallBack re-enables
            // it on failure, so a double tap cannot create two orders; only booked orders pass
            // reserveDate, and any other orderType does nothing.
            switch (orderType) {
                case ORDER_TYPE_REAL:
                    cusWhereWindow.setCarBtnClickable(false);
                    mPresenter.createOrder(orderType, CacheUtils.getToken(context), "", "", startLocation,
                            endLocation, "", -1);
                    break;
                case ORDER_TYPE_BOOK:
                    cusWhereWindow.setCarBtnClickable(false);
                    mPresenter.createOrder(orderType, CacheUtils.getToken(context), "", "", startLocation,
                            endLocation, reserveDate, -1);
                    break;
            }
        }

        @Override
        public void onLocationBtnClick() {
            moveCameraToLocation();
        }

        @Override
        public void onTrafficBtnClick() {
            //实时路况
            if (!isTraffic) {
                aMap.setTrafficEnabled(true);
                cusWhereWindow.setTrafficState(true);
                isTraffic = true;
            } else {
                aMap.setTrafficEnabled(false);
                cusWhereWindow.setTrafficState(false);
                isTraffic = false;
            }
        }
    };

    @Override
    protected int bindLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bound mapView is used right after super.onCreate, and the MapView needs onCreate
        // with the saved state before its map is touched.
        mapView.onCreate(savedInstanceState);
    }

    @Override
    protected HomePresent createPresenter() {
        return new HomePresent();
    }

    /**
     * Returns false and opens the login screen for result LOGIN when no token is cached, so
     * callers only need to return.
     */
    private boolean checkIsLogin() {
        if (TextUtils.isEmpty(CacheUtils.getToken(context))) {
            startActivityForResult(new Intent(context, LoginActivity.class), LOGIN);
            return false;
        }
        return true;
    }

    /**
     * 起终点(预约单还有时间)都选好后进入第二步
     */
    private void checkOrderInfo() {
        // Both branches require non-null start and end and non-empty start and end texts; the
        // booked branch also needs reserveDate. Any other orderType never advances.
        if (orderType == ORDER_TYPE_REAL && startLocation != null && endLocation != null
                && !TextUtils.isEmpty(cusWhereWindow.getWhereEndText())
                && !TextUtils.isEmpty(cusWhereWindow.getWhereStartText())) {
            changeSecondStep(orderType);
        } else if (orderType == ORDER_TYPE_BOOK && !TextUtils.isEmpty(reserveDate) && startLocation != null && endLocation != null
                && !TextUtils.isEmpty(cusWhereWindow.getWhereEndText())
                && !TextUtils.isEmpty(cusWhereWindow.getWhereStartText())) {
            changeSecondStep(orderType);
        }
    }

    @Override
    protected void initView() {
        // aMap must be set first, because setPointCenter and the camera calls below use it.
        aMap = mapView.getMap();

        //使用定点缩放
        setPointCenter(HOME_FIRST_STEP);

        //地图UI配置
        UiSettings mUiSettings = aMap.getUiSettings();
        mUiSettings.setZoomControlsEnabled(false);//隐藏放大缩小
        mUiSettings.setCompassEnabled(false);//罗盘不显示
        mUiSettings.setMyLocationButtonEnabled(false);//定位按钮不给

        // Makes AMap call activate, which stores mListener; onLocationChanged ignores every fix
        // while mListener is null.
        aMap.setLocationSource(this);
        aMap.setMyLocationEnabled(true);//显示定位层并且可以触发定位,默认是false
        // Starts zoomed in to 18; the first successful fix later animates to that position at zoom
        // 15.
        CameraPosition cameraPosition = new CameraPosition.Builder().zoom(18).build();
        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition);
        aMap.animateCamera(cameraUpdate);

        //监听地图
        aMap.setOnMapLoadedListener(this);
        aMap.setOnCameraChangeListener(this);
        //设置定位样式
        aMap.setMyLocationStyle(setupLocationStyle());

        //开始定位
        locationHelper = LocationManager.getLocationHelper(getApplicationContext());
        // Registered before start so the first fix reaches onLocationChanged; onDestroy
        // unregisters and stops it.
        locationHelper.registerListener(this);

        locationHelper.setLocationOption(locationHelper.getDefaultOption());

        //启动定位
        locationHelper.start();

        geoCoderSearch = new GeocodeSearch(this);
        geoCoderSearch.setOnGeocodeSearchListener(this);

        // 初始化routeSearch 对象
        mRouteSearch = new RouteSearch(this);
        mRouteSearch.setRouteSearchListener(this);

        //下单窗口
        cusWhereWindow = new CusWhereWindow(this, null);
        FrameLayout.LayoutParams clp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        clp.gravity = Gravity.BOTTOM;
        flBottom.addView(cusWhereWindow, clp);
        cusWhereWindow.setWhereWindowOnclickListener(cusWhereWindowClickListener);
        // onLocation re-centres at zoom 18 only when a fix exists; onPay does nothing; onTraffic
        // toggles the same shared isTraffic as the order window.
        cusDriverWindow.setListener(new CusDriverWindow.OnClickListener() {
            @Override
            public void onLocation() {
                if (homeMapLocation != null) {
                    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(homeMapLocation.getLatitude(), homeMapLocation.getLongitude()), 18));
                }
            }

            @Override
            public void onPay(int type) {
            }

            @Override
            public void onTraffic() {
                //实时路况
                if (!isTraffic) {
                    aMap.setTrafficEnabled(true);//显示实时路况图层，aMap是地图控制器对象。
                    cusDriverWindow.setTrafficState(true);
                    isTraffic = true;
                } else {
                    aMap.setTrafficEnabled(false);//关闭实时路况图层
                    cusDriverWindow.setTrafficState(false);
                    isTraffic = false;
                }
            }
        });

        // Config.IS_UPDATE gates the upgrade check on every creation of this screen.
        if (Config.IS_UPDATE) {
            Beta.checkUpgrade();
        }

        PermissionAndDeviceInfoUtils.getInstance().uploadDeviceInfo(this);
    }

    @Override
    protected void initData() {
        //查询下当前用户是否于行程中
        if (!TextUtils.isEmpty(CacheUtils.getString(this, "TOKEN", ""))) {
            // Restores an ongoing order for a logged-in user; the presenter's answer comes back
            // through showOrderDetail.
            mPresenter.queryCurrentOrder(CacheUtils.getToken(context));
        }
        cusToolbar.showMain(isHasMsg);
        cusToolbar.setListener(new CusToolbar.ClickListener() {
            @Override
            public void onLeft() {
                //侧滑菜单
                if (!checkIsLogin()) return;
                // In step one the left button opens the navigation screen for result NAVIGATION;
                // in every later step it returns to step one.
                switch (currentStep) {
                    case HOME_FIRST_STEP:
                        Intent intent = new Intent(context, NavigationActivity.class);
                        startActivityForResult(intent, NAVIGATION);
                        // overridePendingTransition分别传的俩个参数为  进入的Activity动画，退出的Activity动画
                        overridePendingTransition(0, R.anim.home_close);
                        break;
                    case HOME_SECOND_STEP:
                    case HOME_THIRD_STEP:
                    case HOME_FORTH_STEP:
                    case HOME_FIFTH_STEP:
                        changeFirstStep();
                        break;
                }
            }

            @Override
            public void onRight() {
                if (!checkIsLogin()) return;
                // Right button: step one opens messages, step three cancels at once, step four
                // asks first and then opens CancelReasonActivity for result CANCEL_ORDER; steps
                // two and five do nothing.
                switch (currentStep) {
                    case HOME_FIRST_STEP:
                        //消息中心
                        startActivity(new Intent(context, MsgListActivity.class));
                        break;
                    case HOME_SECOND_STEP:
                        break;
                    case HOME_THIRD_STEP:
                        //取消订单
                        mPresenter.cancelOrder(CacheUtils.getToken(context), orderId);
                        break;
                    case HOME_FORTH_STEP:
                        cancelOrderDialog(new PromptDialog.OnClickListener() {
                            @Override
                            public void positive() {
                                startActivityForResult(new Intent(HomeActivity.this.context, CancelReasonActivity.class)
                                        .putExtra("order_id", orderId), CANCEL_ORDER);
                            }

                            @Override
                            public void negative() {

                            }
                        });
                        break;
                    case HOME_FIFTH_STEP:
                        break;
                }
            }
        });
        // Receivers are registered before the services start so broadcasts sent while they start
        // up are not lost.
        initBroadcastReceiver();
        registerProcessReceiver();
        startProcessService();
    }

    /**
     * ACTION_TIME_TICK and the screen on/off actions are only delivered to receivers registered at
     * runtime, which is why these are registered here and unregistered in onDestroy.
     */
    private void registerProcessReceiver() {
        mTimeTickReceiver = new TimeTickReceive();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.setPriority(1000);
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        registerReceiver(mTimeTickReceiver, intentFilter);

        mKeepLiveReceive = new KeepLiveReceive();
        IntentFilter screenFilter = new IntentFilter();
        screenFilter.setPriority(1000);
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenFilter.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(mKeepLiveReceive, screenFilter);
    }

    /**
     * 与RemoteMonitorService的连接
     */
    ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger.e("HomeActivity", "onServiceConnected(HomeActivity.java:761)綁定");
            mBinder = ILocationPushAidlInterface.Stub.asInterface(service);
            try {
                mBinder.register(mainInterface);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger.e("HomeActivity", "onServiceDisconnected(HomeActivity.java:773)解綁準備");
            try {
                Logger.e("HomeActivity", "onServiceDisconnected(HomeActivity.java:774)解綁");
                mBinder.unregister(mainInterface);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            mBinder = null;
        }
    };
    private ILocationPushAidlInterface mBinder = null;

    /**
     * Callback the remote service invokes to restart AlwaysLiveService when ServiceUtils reports
     * it is not running; the Intent is created only if it was never built.
     */
    private IMainAidlInterface.Stub mainInterface = new IMainAidlInterface.Stub() {
        @Override
        public void startUpload() throws RemoteException {
            if (!ServiceUtils.getServiceState(context, "com.velmelio.WQTaxi.process.AlwaysLiveService")) {
                if (alwaysIntent == null) {
                    alwaysIntent = new Intent(context, AlwaysLiveService.class);
                }
                startService(alwaysIntent);
            }
        }
    };

    /**
     * Starts AlwaysLiveService and binds RemoteMonitorService; the binding is undone in onDestroy,
     * and MessageReceiver can bind again.
     */
    private void startProcessService() {
        Logger.e("HomeActivity", "startProcessService(HomeActivity.java:747)开启");
        alwaysIntent = new Intent(this, AlwaysLiveService.class);
        startService(alwaysIntent);

        Intent bindIntent = new Intent(this, RemoteMonitorService.class);
        bindService(bindIntent, conn, BIND_AUTO_CREATE);
    }

    /**
     * The message receiver is global, so on API 33 and up it is registered with
     * RECEIVER_NOT_EXPORTED to refuse broadcasts from other apps; older versions lack that flag
     * and use the plain overload.
     */
    private void initBroadcastReceiver() {
        mMessageReceiver = new MessageReceiver();//注册一个接收消息的BroadcastReceiver
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.setPriority(1000);//设置优先级别比较高
        intentFilter.addAction("com.velmelio.WQTaxi.MESSAGE_RECEIVED_ACTION");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mMessageReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mMessageReceiver, intentFilter);
        }

        // The minute-state and login-exception receivers go through LocalBroadcastManager, so only
        // broadcasts sent inside this process reach them.
        localBroadcastManager = LocalBroadcastManager.getInstance(this);//获取LocalBroadcastManager实例
        IntentFilter minuteStateFilter = new IntentFilter();
        minuteStateFilter.addAction("com.velmelio.WQTaxi.jpush.minute.state");// 注册本地广播监听，监听推送状态广播
        minuteCallBackReceiver = new MinuteCallBackReceiver();
        localBroadcastManager.registerReceiver(minuteCallBackReceiver, minuteStateFilter); //注册本地广播

        IntentFilter loginExceptionFilter = new IntentFilter();// 注册本地广播监听，监听登录异常的广播
        loginExceptionFilter.addAction("com.velmelio.WQTaxi.LOGIN_EXCEPTION_ACTION");
        loginExceptionReceiver = new LoginExceptionReceiver();
        localBroadcastManager.registerReceiver(loginExceptionReceiver, loginExceptionFilter);
    }

    @Override
    public void showLoading() {
        pb.setVisibility(View.VISIBLE);
        ivArrow.setVisibility(View.GONE);
    }

    @Override
    public void dismissLoading() {
        pb.setVisibility(View.GONE);
        ivArrow.setVisibility(View.VISIBLE);
    }

    @Override
    public void setTokenInvalid(String tagCode) {//用来处理token无效和token变化的
        changeFirstStep();

        cusToolbar.showMain(false);
        super.setTokenInvalid(tagCode);
    }

    @Override
    public void showSmallBell(List<MsgCacheBean> msgCacheBeanList) {
        //处理消息中心通知功能
        MsgCacheDao msgCacheDao = MsgCacheDao.getInstance(getApplicationContext());
        // Unread count is the stored unread count plus the newly fetched list, which is then
        // stored too; for example 2 stored and 3 new gives 5 and shows the badge, while 0 and an
        // empty or null list hides it.
        int unReadCount = msgCacheDao.queryAllUnreadMsgCount(CacheUtils.getUserPhone(context));
        Logger.e("TEST", unReadCount + "  ---------");

        if (msgCacheBeanList != null && msgCacheBeanList.size() > 0) {
            unReadCount += msgCacheBeanList.size();
            msgCacheDao.insertMsgCache(msgCacheBeanList, CacheUtils.getUserPhone(context));
        }

        if (unReadCount > 0) {
            isHasMsg = true;
            cusToolbar.showMain(true);
        } else {
            isHasMsg = false;
            cusToolbar.showMain(false);
        }
    }

    @Override
    public void addMarks2AMap(NearbyDriversBean.DataBean data) {
        // Skipped once a driver is assigned and in step two, so the route markers are not covered.
        // Each call removes all old taxi markers and adds one per driver with non-empty
        // coordinates; Double.parseDouble throws on a non-numeric coordinate.
        if (driverModel == null && currentStep != HOME_SECOND_STEP) {
            for (Marker marker : taxiMarkers) {
                marker.remove();
            }
            taxiMarkers.clear();

            if (markBitmap == null) {
                markBitmap = BitmapDescriptorFactory.fromView(View.inflate(context, R.layout.marker_taxi, null));
            }

            for (NearbyDriversBean.DriverListBean driver : data.driverList) {
                if (!TextUtils.isEmpty(driver.dp_lat) && !TextUtils.isEmpty(driver.dp_lon)) {
                    LatLng latLng = new LatLng(Double.parseDouble(driver.dp_lat), Double.parseDouble(driver.dp_lon));
                    MarkerOptions markerOption = new MarkerOptions().icon(markBitmap).position(latLng);
                    Marker marker = aMap.addMarker(markerOption);
                    taxiMarkers.add(marker);
                    // 实例化动画对象

                    Animation scaleAnimation = new ScaleAnimation(0, 1, 0, 1);
                    scaleAnimation.setInterpolator(new LinearInterpolator());
                    //整个移动所需要的时间
                    scaleAnimation.setDuration(1000);
                    //设置动画
                    marker.setAnimation(scaleAnimation);
                    //开始动画
                    marker.startAnimation();
                }
            }
        }
    }

    @Override
    public void processUpdateVersion(NearbyDriversBean.DataBean data) {
        // The importance flag is stored whatever isUpdate says; the upgrade check runs only when
        // isUpdate is "yes" and level is "important".
        Config.IMPORTANT_LEVEL = TextUtils.equals("important", data.level);
        if (TextUtils.equals(data.isUpdate, "yes") &&
                TextUtils.equals(data.level, "important")) {//升级就马上升
            Beta.checkUpgrade();
        }
    }

    @Override
    public void showAdsImageWindow(OpenScreenAdsBean.AdvertData advertData) {
        // Creates an ads popup only when none exists; the callback clears the reference so a later
        // call can create another.
        if (adsWindow == null) {
            adsWindow = new AdsPopupWindow(context, advertData, rootLayout, new AdsPopupWindow.AdsWindowListener() {
                @Override
                public void adsWindowCallBack() {
                    if (adsWindow != null) {
                        adsWindow = null;
                    }
                }
            });
        }
    }

    @Override
    public void showCurrentOrderOrNot() {
        // Shown only in step one with at least one current order; the text picks the single or
        // multiple order string. If the banner is already visible only the text changes, so the
        // grow animation does not replay.
        if (currentStep == HOME_FIRST_STEP &&
                CurrentOrderListHelper.currentModelList != null &&
                CurrentOrderListHelper.currentModelList.size() != 0) {
            int size = CurrentOrderListHelper.currentModelList.size();
            if (size > 1) {
                tvCurrent.setText(R.string.PROCESS_MORE);
            } else if (size == 1) {
                tvCurrent.setText(R.string.PROCESS_ONE);
            }

            if (llCurrent.getVisibility() == View.VISIBLE) return;
            llCurrent.setVisibility(View.VISIBLE);
            // Grows the width from 0 to the screen width minus two y32 margins over 300 ms; for
            // example a 1080 px screen with y32 = 32 px animates 0 to 1016.
            ValueAnimator valueAnimator = ValueAnimator.ofInt(0,
                    ScreenUtils.getScreenWidth(context) - Utils.getPxFromId(context, R.dimen.y32) * 2);
            valueAnimator.setDuration(300);
            valueAnimator.setInterpolator(new DecelerateInterpolator());
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int currentWidth = (int) animation.getAnimatedValue();
                    ViewGroup.LayoutParams layoutParams = llCurrent.getLayoutParams();
                    layoutParams.width = currentWidth;
                    llCurrent.setLayoutParams(layoutParams);
                    llCurrent.requestLayout();
                }
            });
            valueAnimator.start();
        } else {
            // Collapsing to width 0 before hiding makes the next show start its animation from
            // zero.
            ViewGroup.LayoutParams layoutParams = llCurrent.getLayoutParams();
            layoutParams.width = 0;
            llCurrent.setLayoutParams(layoutParams);
            llCurrent.requestLayout();
            llCurrent.setVisibility(View.GONE);
        }
    }

    @Override
    public void showOrderDetail(NetOrderModel bean) {
        if (bean != null) {
            // MAKED leaves the screen as is; DOWN starts payment only when AuthorityUtils allows
            // it for this order id, otherwise shows the cash notice; UP and ROBBED rebuild the
            // driver data and jump to step five or four.
            switch (bean.order_state) {
                case ORDER_STATE_MAKED:
                    //等待接单界面
                    break;
                case ORDER_STATE_DOWN:
                    //有等待付款的订单,就展示付款页面
                    if (AuthorityUtils.getAuthority(bean.order_id + "")) {
                        //未调取过付款,就去调取付款
                        mPresenter.orderToPay(CacheUtils.getToken(context), bean.order_id);
                    } else {
                        showToast("行程已结束，请现金支付");
                    }
                    break;
                case ORDER_STATE_UP:
                    PushMsgModel pickedUpModel = new PushMsgModel(bean.driver_carplate, bean.company_name, bean.driver_name,
                            bean.driver_phone, bean.driver_photo,
                            bean.order_id, bean.order_state + "", bean.order_driver_type, bean.brandBrandName,
                            bean.brandModelName, bean.brandColourName,bean.order_driver_pin);
                    orderId = bean.order_id;//订单id
                    driverModel = new DriverInfoModel();
                    driverModel.driverPin = pickedUpModel.driver_pin;
                    driverModel.carType = pickedUpModel.driver_car_type;
                    // Clears every overlay before step five so nearby taxis and old markers do not
                    // remain on the trip map.
                    if (aMap != null) {
                        aMap.clear();
                    }
                    changeFifthStep(pickedUpModel);
                    break;
                case ORDER_STATE_ROBBED:
                    PushMsgModel robbedModel = new PushMsgModel(bean.driver_carplate, bean.company_name, bean.driver_name,
                            bean.driver_phone, bean.driver_photo,
                            bean.order_id, bean.order_state + "", bean.order_driver_type, bean.brandBrandName,
                            bean.brandModelName, bean.brandColourName,bean.order_driver_pin);
                    orderId = bean.order_id;//订单id
                    driverModel = new DriverInfoModel();
                    driverModel.driverPin = robbedModel.driver_pin;
                    driverModel.carType = robbedModel.driver_car_type;
                    // The driver position is requested only for real-time orders found in the
                    // current list; for other orders the taxi markers are just removed.
                    NetOrderModel order = CurrentOrderListHelper.getOrderFromCurrent(orderId);
                    if (order != null && order.order_type == ORDER_TYPE_REAL) {
                        //请求司机的位置信息,只有实时单的时候才会请求
                        mPresenter.getDriverPosition(CacheUtils.getToken(context), driverModel.driverPin);
                    } else {
                        removeMarkers();
                    }
                    robOrder(robbedModel);
                    break;
            }
            // Runs after every handled state, so the banner reflects the step just entered (it
            // hides outside step one).
            showCurrentOrderOrNot();
        }
    }

    @Override
    public void showEstimatePrice(NetPriceBean.Data data) {
        // A price arriving after the user left step two is ignored; the price block shows only
        // when estimate_switch is "on", otherwise it is hidden with -1.
        if (currentStep == HOME_SECOND_STEP) {
            if (data != null && TextUtils.equals("on", data.estimate_switch)) {
                cusWhereWindow.setPriceLayoutVisible(true, data.car_taxi);
            } else {
                cusWhereWindow.setPriceLayoutVisible(false, -1);
            }
        }
    }

    @Override
    public void createOrderSuccessCallBack(BuildOrderParamsBean bean, String errorMsg) {
        Logger.e("HomeActivity", "createOrderSuccessCallBack(HomeActivity.java:987)  下单接口请求回调");
        // A non-null bean means the order was created: the screen enters step three centred on the
        // order's start, and the end is saved as a recent place.
        if (bean != null) {
            //走正常流程
            orderParams = bean;
            orderId = orderParams.orderId;//订单id
            //选地址界面过来直接就是第三步等待页面
            changeThirdStep(orderParams.startLocation.getLatitude(), orderParams.startLocation.getLongitude(), orderParams);
            if (endLocation != null) {
                SimplePoiItem simplePoiItem = new SimplePoiItem("", endLocation.getName(), endLocation.getAddress(),
                        new LatLonPoint(endLocation.getLatitude(), endLocation.getLongitude()));
                simplePoiItem.addPoiItemToSP(context);//保存终点
            }
        } else {
            // Every failure re-enables the call button first; the known error codes then log out,
            // show a lock notice or show a toast, and any other code only re-enables the button.
            cusWhereWindow.setCarBtnClickable(true);
            switch (errorMsg) {
                case "TokenInvalid": //token无效
                    AlivePagesHelper.closeActivityFromList(context, getResources().getString(R.string.TOKEN_INVALID));
                    break;
                case "TokenChange": //登录,token改变
                    AlivePagesHelper.closeActivityFromList(context, getResources().getString(R.string.TOKEN_CHANGE));
                    break;
                case "user_lock"://帐户被锁
                    DialogHelper.show(context, "", getString(R.string.user_lock), "", "确定", null);
                    break;
                case "error":
                    ToastUtil.showToast(context, "生成订单失败!");
                    break;
                case "order_no_driver"://附近暂无司机
                    ToastUtil.showToast(context, "附近暂无司机!");
                    break;
            }
        }
    }

    @Override
    public void orderTimeOut() {
        Log.e("HomeActivity", "orderTimeOut(HomeActivity.java:615)");
        // Reorder resends the stored orderParams unchanged; declining returns to step one. Either
        // way the timed-out order is removed from the current list right away, so orderParams must
        // have been set by createOrderSuccessCallBack.
        showReorder(new PromptDialog.OnClickListener() {
            @Override
            public void positive() {
                mPresenter.createOrder(orderParams.orderType, CacheUtils.getToken(context), "", "", orderParams.startLocation,
                        orderParams.endLocation, orderParams.reserveDate, -1);
            }

            @Override
            public void negative() {
                changeFirstStep();
            }
        });
        CurrentOrderListHelper.removeOrder(orderParams.orderId);
        showCurrentOrderOrNot();
    }

    @Override
    public void cancelOrder() {
        // driverModel is cleared before changeFirstStep, which clears it again, so no driver
        // polling survives the cancel.
        driverModel = null;
        changeFirstStep();
        ToastUtil.showToast(context, "订单已取消");
    }

    /**
     * 定位接口的激活
     */
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        mListener = onLocationChangedListener;

    }

    @Override
    public void deactivate() {
        mListener = null;
    }


    /**
     * 定位成功后回调函数
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        Logger.e("Loc", "onLocationChanged");
        if (mListener != null && aMapLocation != null) {
            Logger.e("Loc", "aMapLocation.getErrorCode() = " + aMapLocation.getErrorCode());
            String province = "";
            String city = "";
            String district = "";

            if (aMapLocation.getErrorCode() == 0) {
                Logger.e("HomeActivity", "onLocationChanged(Loc.java:924)" + aMapLocation.getAoiName() + " ---  " + aMapLocation.toString());
                province = aMapLocation.getProvince();
                city = aMapLocation.getCity();//城市信息
                district = aMapLocation.getDistrict();//区县信息

                if (isLocationToastShow && locationDialog != null) {
                    this.isLocationToastShow = false;
                    locationDialog.dismiss();
                    locationDialog = null;
                }

                mListener.onLocationChanged(aMapLocation);

                // Until a reverse geocode clears isFirstLoc, each fix re-centres at zoom 15 and
                // asks for the address used as the default start.
                if (isFirstLoc) {
                    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()), 15));

                    //第一次获取地址信息时,获取当前地址放到起点输入框
                    RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(aMapLocation.getLatitude(),
                            aMapLocation.getLongitude()), 200, GeocodeSearch.AMAP);
                    geoCoderSearch.getFromLocationAsyn(query);
                }

                if (!TextUtils.isEmpty(city)) {
                    CacheUtils.setCity(context, city);
                }

                //请求司机位置
                if (currentStep == HOME_FORTH_STEP
                        || currentStep == HOME_FIFTH_STEP) {
                    mPresenter.getDriverPosition(CacheUtils.getToken(context), driverModel.driverPin);
                }
                //上传乘客位置
                if (!TextUtils.isEmpty(CacheUtils.getToken(context)) &&
                        !TextUtils.isEmpty(aMapLocation.getCity())) {
                    MobclickAgent.onEvent(context, "location_login");

                    mPresenter.uploadPassengerPosition(CacheUtils.getToken(context),
                            aMapLocation.getLongitude(), aMapLocation.getLatitude(),
                            null == moveFinishLatLng ? aMapLocation.getLongitude() : moveFinishLatLng.longitude,
                            null == moveFinishLatLng ? aMapLocation.getLatitude() : moveFinishLatLng.latitude,
                            currentMapZoom);
                } else if (!TextUtils.isEmpty(aMapLocation.getCity())) {
                    MobclickAgent.onEvent(context, "location");

                    mPresenter.uploadPassengerPosition(null, 0, 0,
                            null == moveFinishLatLng ? aMapLocation.getLongitude() : moveFinishLatLng.longitude,
                            null == moveFinishLatLng ? aMapLocation.getLatitude() : moveFinishLatLng.latitude,
                            currentMapZoom);
                }

                this.homeMapLocation = aMapLocation;
            } else {
                // Only the no-network and permission errors show the dialog, posted on the UI
                // thread and guarded by isLocationToastShow so repeated failures show one; other
                // errors are only logged.
                switch (aMapLocation.getErrorCode()) {
                    case AMapLocation.ERROR_CODE_FAILURE_NOWIFIANDAS:
                    case AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION:
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (isLocationToastShow) {
                                    return;
                                }
                                HomeActivity.this.isLocationToastShow = true;
                                locationDialog = DialogHelper.showStrong(context, "提示",
                                        "1.请检查网络连接\n2.请开启定位权限", "", "确定", new PromptDialog.OnClickListener() {
                                            @Override
                                            public void positive() {
                                                HomeActivity.this.isLocationToastShow = false;
                                                locationDialog = null;
                                            }

                                            @Override
                                            public void negative() {

                                            }
                                        });
                            }
                        });
                        break;
                    default:
                        Log.e("AmapError", "location Error, ErrCode:"
                                + aMapLocation.getErrorCode() + ", errInfo:"
                                + aMapLocation.getErrorInfo());
                        break;
                }
            }
            // Runs on the first callback even after a failed fix, and requests ads at most once
            // per calendar day by comparing with the cached date; when the city is empty the
            // province is used instead.
            if (isFirstShowAds) {
                String currentTime = DateUtils.getStringDateShort();
                if (!CacheUtils.getCurrentDate(context).equals(currentTime)) {
                    if (TextUtils.isEmpty(city) && !TextUtils.isEmpty(province)) {
                        city = province;
                    }
                    mPresenter.getAdsImage(CacheUtils.getToken(context), "2.5.2", city);
                    CacheUtils.setCurrentDate(context, currentTime);
                }
                isFirstShowAds = false;
            }
        }
    }

    private OnLocationChangedListener mListener;

    public MyLocationStyle setupLocationStyle() {
        // Border with alpha 180 and a nearly transparent fill with alpha 10, drawn around the
        // custom gps_point icon.
        int strokeColor = Color.argb(180, 3, 145, 255);//边框颜色
        int fillColor = Color.argb(10, 0, 0, 180);//内部填充颜色
        MyLocationStyle locationStyle = new MyLocationStyle();
        locationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.gps_point));
        locationStyle.strokeColor(strokeColor);
        locationStyle.strokeWidth(5);
        locationStyle.radiusFillColor(fillColor);
        locationStyle.myLocationType(6);
        // Asks the location layer to refresh every 1000 ms.
        locationStyle.interval(1000);
        return locationStyle;
    }

    @Override
    public void onMapLoaded() {
    }

    //反地理编码后回调
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // 1000 is the only result code treated as success; anything else shows a retry toast.
        if (rCode == 1000) {
            final List<PoiItem> pois = result.getRegeocodeAddress().getPois();
            final RegeocodeAddress regeocodeAddress = result.getRegeocodeAddress();

            //对靠近当前图中心的位置进行排序
            Collections.sort(pois, new Comparator<PoiItem>() {
                LatLng ll = moveFinishLatLng;

                @Override
                public int compare(PoiItem lhs, PoiItem rhs) {
                    //获取两点间直线距离，返回结果的单位是米
                    return (int) (AMapUtils.calculateLineDistance(ll,
                            AMapUtil.convertToLatLng(lhs.getLatLonPoint())) - AMapUtils.calculateLineDistance(ll,
                            AMapUtil.convertToLatLng(rhs.getLatLonPoint())));
                }
            });

            if (pois.size() > 0) {
                PoiItem poiItem = pois.get(0);
                // Name and address come from the nearest POI, but the coordinates come from the
                // dragged map centre when there is one; the city falls back to the province when
                // empty.
                startLocation = new LocationModel(poiItem.getTitle(), poiItem.getSnippet(),
                        moveFinishLatLng != null ? moveFinishLatLng.latitude : poiItem.getLatLonPoint().getLatitude(),
                        moveFinishLatLng != null ? moveFinishLatLng.longitude : poiItem.getLatLonPoint().getLongitude(),
                        regeocodeAddress.getProvince(),
                        TextUtils.isEmpty(regeocodeAddress.getCity()) ? regeocodeAddress.getProvince() : regeocodeAddress.getCity(),
                        regeocodeAddress.getDistrict());
                Logger.e("Loc", "第一次定位  反编码" + isFirstLoc);
                // The area string is cached and isFirstLoc cleared only here, so first-fix
                // handling stops only after a geocode with at least one POI.
                if (isFirstLoc) {
                    CacheUtils.setLocalArea(context, regeocodeAddress.getProvince() + " " + regeocodeAddress.getCity()
                            + " " + regeocodeAddress.getDistrict());
                    isFirstLoc = false;
                }
                cusWhereWindow.setWhereStartText(poiItem.getTitle());
            }

            // The area upload runs once per instance for a logged-in user, and at most once per
            // calendar day as tracked by the cached update date.
            if (isFirstUploadArea && !TextUtils.isEmpty(CacheUtils.getToken(context))) {
                String today = DateUtils.getStringDateShort();
                if (!CacheUtils.getUpdateDate(context).equals(today)) {
                    mPresenter.uploadPassengerArea(CacheUtils.getToken(context), regeocodeAddress.getProvince(),
                            regeocodeAddress.getCity(),
                            regeocodeAddress.getDistrict());
                    CacheUtils.setUpdateDate(context, today);
                }
                isFirstUploadArea = false;
            }
        } else {
            ToastUtil.showToast(this, getString(R.string.PLEASE_REPLACE));
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

    }

    //地图视角移动时回调,持续回调
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // Only in step one and not while returning from the picker. The first callback past the
        // cameraChangeCount threshold marks the drag start, switches the pin to its pressed image
        // and blanks the start text with a hint.
        if (!isStartPointReturn && currentStep == HOME_FIRST_STEP) {
            cameraChangeCount++;
            if (unStartChange && cameraChangeCount > 2) {
                moveStartLatLng = cameraPosition.target;
                unStartChange = false;
                ivMarker.setImageResource(R.mipmap.ic_start_point_pressed);
                cusWhereWindow.setWhereStartText("");
                cusWhereWindow.setWhereStartHint(context.getString(R.string.QUERY_START_ADDRESS));
            }
        }
    }

    //地图视角移动停止后会回调,上传乘客位置
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        Logger.e("HomeActivity", "onCameraChangeFinish(HomeActivity.java:1129)onCameraChangeFinish ---------------");
        // When a step one drag ends, this resets the pin, records zoom and centre, and reverse
        // geocodes the new centre so the start text refills.
        if (!isStartPointReturn && currentStep == HOME_FIRST_STEP) {
            System.out.println("onCameraChangeFinish   ~~~~~~~~~~~~");
            ivMarker.setImageResource(R.mipmap.ic_start_point_default);

            //地图缩放相关值
            currentMapZoom = cameraPosition.zoom < 15.0 ? "big" : "small";
            moveFinishLatLng = cameraPosition.target;
            // Nothing is geocoded until a drag has recorded moveStartLatLng, so camera moves
            // without a counted drag do not change the start.
            if (moveStartLatLng != null && moveFinishLatLng != null) {
                Logger.e("HomeActivity", "onCameraChangeFinish(HomeActivity.java:1142)moveStartLatLng = " +
                        moveStartLatLng + "  moveFinishLatLng = " + moveFinishLatLng);
                //每次停止移动都要显示地址
                RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(moveFinishLatLng.latitude,
                        moveFinishLatLng.longitude), 200, GeocodeSearch.AMAP);
                //创建一个反地理编码查询对象—--->调用这方法后会执行响应的回调onRegeocodeSearched
                geoCoderSearch.getFromLocationAsyn(query);

                if (moveStartLatLng.latitude != moveFinishLatLng.latitude
                        || moveStartLatLng.longitude != moveFinishLatLng.longitude) {
                    double movedDistance = AMapUtils.calculateLineDistance(moveStartLatLng, moveFinishLatLng);
                    //移动距离达到1000米才上传位置
                    if (movedDistance >= 1000) {
                        if (!TextUtils.isEmpty(CacheUtils.getToken(context))
                                && homeMapLocation != null && !TextUtils.isEmpty(homeMapLocation.getCity())) {
                            mPresenter.uploadPassengerPosition(CacheUtils.getToken(context), homeMapLocation.getLongitude(), homeMapLocation.getLatitude(),
                                    moveFinishLatLng.longitude, moveFinishLatLng.latitude, currentMapZoom);
                        } else if (homeMapLocation != null && !TextUtils.isEmpty(homeMapLocation.getCity())) {
                            mPresenter.uploadPassengerPosition(null, 0, 0,
                                    moveFinishLatLng.longitude, moveFinishLatLng.latitude, currentMapZoom);
                        }
                    }
                }
            }
            unStartChange = true;
        }
        // Cleared on every camera stop, whatever the step, so only the first stop after choosing a
        // start in the picker is skipped.
        isStartPointReturn = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();

        cusAddressWindow = null;

        if (locationHelper != null) {
            // Re-fetches the helper from LocationManager before unregistering this listener and
            // stopping updates.
            locationHelper = LocationManager.getLocationHelper(getApplicationContext());
            locationHelper.unregisterListener(this);
            locationHelper.stop();
            locationHelper = null;
        }

        if (mMessageReceiver != null) {
            unregisterReceiver(mMessageReceiver);
            mMessageReceiver = null;
        }

        if (mTimeTickReceiver != null) {
            unregisterReceiver(mTimeTickReceiver);
        }
        if (mKeepLiveReceive != null) {
            unregisterReceiver(mKeepLiveReceive);
        }
        // Tells the remote service to stop through the binder when connected, then unbinds, and
        // also broadcasts the close action.
        if (conn != null) {
            Logger.e("HomeActivity", "onDestroy(HomeActivity.java:1460)有");
            try {
                if (mBinder != null) {
                    mBinder.stop();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            unbindService(conn);
        }
        sendBroadcast(new Intent("com.velmelio.WQTaxi.CLOSE_CLIENT_SERVICE_ACTION"));

        // localBroadcastManager is nulled only after the second unregister, since both
        // unregistrations need it.
        if (null != localBroadcastManager && null != minuteCallBackReceiver) {
            localBroadcastManager.unregisterReceiver(minuteCallBackReceiver); //解注册本地广播
        }
        if (null != localBroadcastManager && null != loginExceptionReceiver) {
            localBroadcastManager.unregisterReceiver(loginExceptionReceiver);
            localBroadcastManager = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();

        // Reset to 0 so the camera settling after the screen comes back is not taken for a user
        // drag; the picker animation is switched off while paused.
        cameraChangeCount = 0;
        if (cusAddressWindow != null) {
            cusAddressWindow.setAnimation(0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();

        isForeground = true;

        //已登录且在第一步时,查下未读消息
        if (!TextUtils.isEmpty(CacheUtils.getToken(context))
                && currentStep == HOME_FIRST_STEP) {
            MsgCacheDao msgCacheDao = MsgCacheDao.getInstance(getApplicationContext());
            long maxMsgId = msgCacheDao.queryMaxMsgId(CacheUtils.getUserPhone(context));
            mPresenter.getUnreadCount(CacheUtils.getToken(context), maxMsgId);
        }

        //退出登录了再回到地图首页就要清空小红点
        if (TextUtils.isEmpty(CacheUtils.getToken(context))) {
            cusToolbar.showMain(false);
        }
        // Restores the picker's animation 200 ms after resuming.
        if (cusAddressWindow != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    cusAddressWindow.setAnimation(1);
                }
            }, 200);
        }
        //更新currentOrders
        showCurrentOrderOrNot();
        if (!TextUtils.isEmpty(CacheUtils.getToken(context))) {
            checkJPushConnectionState(); //jpush的状态
        }
    }

    /**
     * Uploads each push id once while its Config flag says it was not uploaded, reports the push
     * connection state only when it differs from the cached one, then re-initialises or resumes
     * the push services and turns PushManager on if it is off.
     */
    public void checkJPushConnectionState() {
        Logger.e("test", " jiguang : " + Config.HAS_UPLOAD_REG_ID + "   getui  :" + Config.HAD_UPLOAD_CLIENT_ID);

        //注册id还未上传过且不为空时,向服务上传一次注册id
        String regId = CacheUtils.getRegId(context);
        if (!Config.HAS_UPLOAD_REG_ID && !TextUtils.isEmpty(regId)) {
            mPresenter.uploadPassengerPushId(CacheUtils.getToken(context), regId, "push_chanel_j");
        }

        String clientId = CacheUtils.getClientId(context);
        if (!Config.HAD_UPLOAD_CLIENT_ID && !TextUtils.isEmpty(clientId)) {
            mPresenter.uploadPassengerPushId(CacheUtils.getToken(context), clientId, "push_chanel_g");
        }

        Log.e("test", "clientid = " + clientId);

        //获取连接状态
        boolean isConnected = JPushInterface.getConnectionState(getApplicationContext());
        boolean lastState = CacheUtils.getJPushConnectionState(getApplicationContext());
        if (lastState != isConnected) {
            mPresenter.uploadPassengerJPushOnLineState(CacheUtils.getToken(context), isConnected);
            CacheUtils.setJPushConnectionState(this, isConnected);
        }

        if (!isConnected) {
            JPushInterface.init(getApplicationContext());
        }

        if (JPushInterface.isPushStopped(getApplicationContext())) {
            JPushInterface.resumePush(getApplicationContext());
        }

        PushManager pushManager = PushManager.getInstance();
        if (!pushManager.isPushTurnedOn(getApplicationContext())) {
            pushManager.turnOnPush(getApplicationContext());
        }
    }

    /**
     * 设置是否允许AMap的手势
     */
    private void setAMapGesturesEnabled(boolean enabled) {
        // No-op before aMap exists.
        if (aMap != null) {
            aMap.getUiSettings().setAllGesturesEnabled(enabled);
        }
    }

    /**
     * 移动镜头到我当前位置,统一移到15
     */
    private void moveCameraToLocation() {
        // Does nothing until a fix exists; otherwise animates to it at zoom 15, bearing and tilt
        // 0, over 1000 ms.
        if (homeMapLocation == null) return;
        aMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(homeMapLocation.getLatitude(),
                homeMapLocation.getLongitude()), 15, 0, 0)), 1000, null);
    }

    /**
     * 根据规划得到的start和end缩放地图
     */
    private void setSecondZoomToSpan() {
        // Needs both points and the map; it adds the start and end markers and fits both into
        // view.
        if (startLocation == null || endLocation == null || aMap == null) {
            return;
        }
        try {
            LatLngBounds.Builder b = LatLngBounds.builder();
            LatLng startLL = new LatLng(startLocation.getLatitude(), startLocation.getLongitude());
            LatLng endLL = new LatLng(endLocation.getLatitude(), endLocation.getLongitude());
            b.include(startLL).include(endLL);

            secondStartMarker = aMap.addMarker(new MarkerOptions().position(startLL)
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_plan_start)));

            secondEndMarker = aMap.addMarker(new MarkerOptions().position(endLL)
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_plan_end)));
            // Padding is y110 left and right, toolbar height plus the start icon height plus y40
            // on top, and y700 at the bottom to keep the points clear of the order window. Any
            // exception is caught and printed so a failed fit leaves the step usable.
            aMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(b.build(),
                    Utils.getPxFromId(context, R.dimen.y110),
                    Utils.getPxFromId(context, R.dimen.y110),
                    cusToolbar.getMeasuredHeight() + secondStartMarker.getOptions().getIcon().getHeight() + Utils.getPxFromId(context, R.dimen.y40),
                    Utils.getPxFromId(context, R.dimen.y700)));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 第三步地图起点添加到中心点
     */
    private void addThirdStartMarker(double lat, double lon) {
        if (aMap == null) {
            return;
        }
        LatLngBounds.Builder b = LatLngBounds.builder();
        LatLng startLL = new LatLng(lat, lon);
        b.include(startLL);

        //还要去掉上次的Marker
        if (thirdStartMarker != null) {
            // Removing the old marker first keeps a single start marker when step three is
            // re-entered.
            thirdStartMarker.remove();
            thirdStartMarker = null;
        }

        View pointView = View.inflate(context, R.layout.marker_start_point, null);
        thirdStartMarker = aMap.addMarker(new MarkerOptions().position(startLL)
                .icon(BitmapDescriptorFactory.fromView(pointView)));

        // Centres on the start at zoom 15 over 800 ms.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(startLL, 15, 0, 0));
        aMap.animateCamera(cameraUpdate, 800, null);
    }

    /**
     * Moves the map's anchor point to the middle of the area above the step's bottom panel: x is
     * half the screen width, y is (screen height minus 25 dp minus the panel height) / 2. For
     * example 1920 px, 75 px for 25 dp and a 228 px panel give y = (1845 - 228) / 2 = 808.
     */
    private void setPointCenter(int step) {
        int x = ScreenUtils.getScreenWidth(context) / 2;
        int height = ScreenUtils.getScreenHeight(context) - Utils.dip2px(context, 25);
        int bottomHeight = 0;
        switch (step) {
            case HOME_FIRST_STEP:
                // In step one the pin's bottom margin is half the panel height so it sits over the
                // shifted anchor point; step two uses 0 and keeps the full-height centre.
                bottomHeight = Utils.getPxFromId(context, R.dimen.y228);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ivMarker.getLayoutParams();
                layoutParams.bottomMargin = bottomHeight / 2;
                ivMarker.setLayoutParams(layoutParams);
                ivMarker.setVisibility(View.VISIBLE);
                break;
            case HOME_SECOND_STEP:
                break;
            case HOME_THIRD_STEP:
                bottomHeight = Utils.getPxFromId(context, R.dimen.y466);
                break;
            case HOME_FORTH_STEP:
                bottomHeight = Utils.getPxFromId(context, R.dimen.y396);
                break;
            case HOME_FIFTH_STEP:
                bottomHeight = Utils.getPxFromId(context, R.dimen.y396);
                break;
        }
        int y = (height - bottomHeight) / 2;
        aMap.setPointToCenter(x, y);
    }

    /**
     * Resets to step one: anchor, gestures, every step marker, driver marker and route, end and
     * booking time, driver state and toolbar.
     */
    private void changeFirstStep() {
        //设定轴心点
        setPointCenter(HOME_FIRST_STEP);

        //设置全局手势
        setAMapGesturesEnabled(true);
        Logger.e("HomeActivity", "changeFirstStep(HomeActivity.java:1323)   切换首页第一步");
        if (null != secondStartMarker) {  //移除地图上的起终点
            secondStartMarker.remove();
            secondStartMarker = null;
        }
        if (null != secondEndMarker) {
            secondEndMarker.remove();
            secondEndMarker = null;
        }

        if (null != thirdStartMarker) {
            thirdStartMarker.remove();
            thirdStartMarker = null;
        }

        aMap.animateCamera(CameraUpdateFactory.zoomTo(15), 1000, null);//放大到15
        //删除司机位置
        if (currentDriverMarker != null) {
            currentDriverMarker.remove();
        }
        if (drivingRouteOverlay != null) {
            drivingRouteOverlay.removeFromMap();
        }
        isFirstNavi = true;
        driverModel = null;
        cusWhereWindow.setTrafficState(isTraffic);
        cusToolbar.showMain(isHasMsg);
        endLocation = null;
        reserveDate = "";
        // Receives the step being left, because currentStep is reassigned only further down.
        cusWhereWindow.changeFirstStep(currentStep);

        // The countdown stops only when no order is still waiting, so leaving step three with a
        // waiting order keeps it running.
        if (!CurrentOrderListHelper.getOrderMakeOrNot()) {
            stopCountdown();
        }
        // 显隐类型view
        if (currentStep == HOME_FORTH_STEP || currentStep == HOME_FIFTH_STEP) {
            cusDriverWindow.hide();
        }

        currentStep = HOME_FIRST_STEP;  //更改当前的界面

        ivMarker.setVisibility(View.VISIBLE);  //定位图标

        showCurrentOrderOrNot();

        // The delayed move to the user's fix replaces the zoom animation started above.
        handlePosition.postDelayed(new Runnable() {
            @Override
            public void run() {
                moveCameraToLocation();
            }
        }, 100);
    }

    @Override
    public void orderToPay(NetOrderDetail netOrderDetail) {
        Intent intent = new Intent(context, PaymentOrderActivity.class);
        intent.putExtra("data", netOrderDetail.data);
        startActivityForResult(intent, GOTO_PAYMENT);
    }

    private void changeSecondStep(int orderType) {
        //预约单按用户选择的时间查询预估价
        setAMapGesturesEnabled(true);
        Logger.e("HomeActivity", "changeSecondStep(HomeActivity.java:1396)   切换首页第二步");
        //延时到动画执行完再缩放地图
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (currentStep == HOME_SECOND_STEP) {
                    setSecondZoomToSpan();
                }
            }
        }, 800);
        cusToolbar.showBackAndTitle(getResources().getString(R.string.carpooling_confim));

        currentStep = HOME_SECOND_STEP;  //更改当前的界面
        showCurrentOrderOrNot();
        ivMarker.setVisibility(View.GONE);

        // Real-time orders ask for a price with no time and show the "now" label; booked orders
        // pass reserveDate, which checkOrderInfo ensured is set.
        switch (orderType) {
            case ORDER_TYPE_REAL:
                mPresenter.queryEstimatePrice(CacheUtils.getToken(context), startLocation, endLocation, null);
                cusWhereWindow.setWhereReserveDate(Html.fromHtml("<font color='#51c94e'>现在</font>"));
                break;
            case ORDER_TYPE_BOOK:
                mPresenter.queryEstimatePrice(CacheUtils.getToken(context), startLocation, endLocation, reserveDate);
                break;
        }
        cusWhereWindow.changeSecondStep();
    }

    /**
     * 第三步准备UI部分
     */
    private void changeThirdStep(double moveLa, double moveLo, BuildOrderParamsBean bean) {
        Spanned reserveSpanned = Html.fromHtml("<font color='#51c94e'>现在</font>");
        // A booking time with no ':' and no '-' is treated as epoch milliseconds and formatted
        // before the day label is built; real-time orders keep the green "now" label.
        switch (bean.orderType) {
            case ORDER_TYPE_REAL:
                break;
            case ORDER_TYPE_BOOK://预约时间判定
                String reserveTime = bean.reserveDate;
                if (!reserveTime.contains(":") && !reserveTime.contains("-")) {//不含日期分隔符时预约时间是时间戳
                    reserveTime = DateUtils.getTime(Long.parseLong(reserveTime));
                }
                String morrow = DateUtils.getSomeDaysLaterDate(reserveTime, System.currentTimeMillis());
                reserveSpanned = Html.fromHtml("<font color='#f5b73e'>预约</font>" + morrow);
                break;
        }
        cusWhereWindow.changeThirdStep(reserveSpanned, bean.startLocation.getName(), bean.endLocation.getName());
        changeThirdStep(moveLa, moveLo);
    }

    /**
     * 第三步主体
     */
    private void changeThirdStep(double moveLa, double moveLo) {
        //设定轴心点
        setPointCenter(HOME_THIRD_STEP);
        addThirdStartMarker(moveLa, moveLo);
        setAMapGesturesEnabled(false);
        if (null != secondStartMarker) {  //移除第二步的起终点
            secondStartMarker.remove();
            secondStartMarker = null;
        }
        if (null != secondEndMarker) {
            secondEndMarker.remove();
            secondEndMarker = null;
        }

        currentStep = HOME_THIRD_STEP;
        showCurrentOrderOrNot();
        cusToolbar.showBackAndTitle(getResources().getString(R.string.carpooling_wait), "取消订单");

        //隐藏掉地图中心点
        ivMarker.setVisibility(View.GONE);//定位图标

        cusWhereWindow.changeThirdStep();

        startCountdown();
    }

    /**
     * 司机接单后切换到第四步
     */
    private void changeForthStep(PushMsgModel model, NetOrderModel data) {
        //设定轴心点
        setPointCenter(HOME_FORTH_STEP);
        //设置全局手势
        setAMapGesturesEnabled(true);
        if (null != thirdStartMarker) {
            thirdStartMarker.remove();
            thirdStartMarker = null;
        }

        cusWhereWindow.setVisibility(View.GONE);

        ivMarker.setVisibility(View.GONE);

        cusDriverWindow.initModel(new CusDriverModel(CurrentOrderListHelper.getOrderFromCurrent(data.order_id), isTraffic));
        cusDriverWindow.show();

        currentStep = HOME_FORTH_STEP;
        showCurrentOrderOrNot();

        if (data.order_type == ORDER_TYPE_REAL) {
            //请求司机的位置信息,只有实时单的时候才会请求
            mPresenter.getDriverPosition(CacheUtils.getToken(context), driverModel.driverPin);
        } else {
            aMap.clear();
        }
        String titleStr = getResources().getString(R.string.WAIT_DRIVERING);
        cusToolbar.showBackAndTitle(titleStr, "取消订单");
    }

    /**
     * @param model 行程开始后切换到第五步
     */
    private void changeFifthStep(PushMsgModel model) {
        //设定轴心点
        setPointCenter(HOME_FIFTH_STEP);

        setAMapGesturesEnabled(true);

        NetOrderModel currentModel = new NetOrderModel();
        if (!TextUtils.isEmpty(model.driver_photo)) {
            currentModel.driver_photo = model.driver_photo;
        }
        if (!TextUtils.isEmpty(model.driver_name)) {
            currentModel.driver_name = model.driver_name;
        }
        if (!TextUtils.isEmpty(model.driver_carplate)) {
            currentModel.driver_carplate = model.driver_carplate;
        }
        if (!TextUtils.isEmpty(model.driver_company)) {
            currentModel.company_name = model.driver_company;
        }
        if (!TextUtils.isEmpty(model.driver_brand_brand)) {
            currentModel.driver_brand_brand = model.driver_brand_brand;
        }
        if (!TextUtils.isEmpty(model.driver_brand_colour)) {
            currentModel.driver_brand_colour = model.driver_brand_colour;
        }
        if (!TextUtils.isEmpty(model.driver_brand_model)) {
            currentModel.driver_brand_model = model.driver_brand_model;
        }
        currentModel.order_id = model.order_id;
        if (!TextUtils.isEmpty(model.order_state)) {
            currentModel.order_state = Integer.parseInt(model.order_state);
        }

        CurrentOrderListHelper.addOrderToCurrent(currentModel);
        NetOrderModel bean = CurrentOrderListHelper.getOrderFromCurrent(currentModel.order_id + "");

        // Coming from step four the driver window is already visible, so it is shown only when
        // entering from elsewhere.
        if (currentStep != HOME_FORTH_STEP) {
            cusDriverWindow.show();
        }

        currentStep = HOME_FIFTH_STEP;
        ivMarker.setVisibility(View.GONE);

        cusWhereWindow.setVisibility(View.GONE);
        String title = getResources().getString(R.string.START_ROUTE);
        cusToolbar.showBackAndTitle(title);

        cusDriverWindow.initModel(new CusDriverModel(CurrentOrderListHelper.getOrderFromCurrent(bean.order_id), isTraffic));

        if (currentDriverMarker != null) {
            currentDriverMarker.remove(); //司机移除掉
        }
        isFirstNavi = true;
        // Requests the driving route from the order's start to its end; onDriveRouteSearched draws
        // it once while in step five.
        if (bean != null) {
            // 起点终点坐标，使用起点终点坐标规划驾车路径
            RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                    new LatLonPoint(Double.parseDouble(bean.order_start_lat), Double.parseDouble(bean.order_start_lon)),
                    new LatLonPoint(Double.parseDouble(bean.order_end_lat), Double.parseDouble(bean.order_end_lon)));

            // 构造driveRouteQuery对象，起点终点坐标规划模式和途经点
            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(
                    fromAndTo,
                    2,
                    null,
                    null, "");
            mRouteSearch.calculateDriveRouteAsyn(query);
        }

        showCurrentOrderOrNot();
    }

    @Override
    protected void onStop() {
        super.onStop();
        isForeground = false;
    }

    @OnClick({R.id.ll_current})
    public void onViewClicked(View view) {
        // One current order opens its detail; several open the order centre for result
        // CURRENT_ORDER; with none nothing happens.
        switch (view.getId()) {
            case R.id.ll_current:
                int size = CurrentOrderListHelper.currentModelList.size();
                if (size == 1) {
                    mPresenter.getOrderDetail(CacheUtils.getToken(context),
                            CurrentOrderListHelper.currentModelList.get(0).order_id);
                } else if (size > 1) {
                    startActivityForResult(new Intent(this, CurrentOrderCenterActivity.class), CURRENT_ORDER);
                }
                break;
        }
    }

    //司机接单后更新当前订单并进入第四步
    protected void robOrder(PushMsgModel model) {
        NetOrderModel netOrderModel = new NetOrderModel();
        netOrderModel.driver_photo = model.driver_photo;
        netOrderModel.driver_name = model.driver_name;
        netOrderModel.driver_phone = model.driver_phone;
        netOrderModel.driver_carplate = model.driver_carplate;
        netOrderModel.company_name = model.driver_company;
        netOrderModel.brandBrandName = model.driver_brand_brand;
        netOrderModel.brandColourName = model.driver_brand_colour;
        netOrderModel.brandModelName = model.driver_brand_model;
        netOrderModel.order_driver_pin = model.driver_pin;
        netOrderModel.order_id = model.order_id;
        netOrderModel.order_state = Integer.parseInt(model.order_state);

        //新增当前订单
        CurrentOrderListHelper.addOrderToCurrent(netOrderModel);
        if (!CurrentOrderListHelper.getOrderMakeOrNot()) {
            stopCountdown();
        }
        changeForthStep(model, netOrderModel);
    }

    private void notifyStateChange() {
        //发广播到orderCenter
        Intent intent = new Intent("com.velmelio.WQTaxi.STATE_CHANGE_NOTIFY_ACTION");
        sendBroadcast(intent);
    }

    //被司机抢单后,触发此广播
    private synchronized void receiveRobbed(Context context, PushMsgModel model) {
        NetOrderModel order = CurrentOrderListHelper.getOrderFromCurrent(model.order_id);
        if (order != null && order.order_state == ORDER_STATE_MAKED) {
            driverModel = new DriverInfoModel();
            driverModel.driverPin = model.driver_pin;
            driverModel.carType = TextUtils.isEmpty(model.driver_car_type) ? "0" : model.driver_car_type;
            if (order != null) {
                if (order.order_type == ORDER_TYPE_REAL) {
                    //请求司机的位置信息,只有实时单的时候才会请求
                    mPresenter.getDriverPosition(CacheUtils.getToken(context), driverModel.driverPin);
                } else {
                    removeMarkers();
                }
                robOrder(model);
            }
            notifyStateChange();
        }
    }

    //被推送过一次司机下车后,再收到推送,就不提示了
    private synchronized void receiveStateDown(Context context, PushMsgModel model) {
        // The order must exist locally and be in UP state, so only the first drop-off push is
        // handled and the order is moved to DOWN.
        NetOrderModel old = CurrentOrderListHelper.getOrderFromCurrent(model.order_id);
        if (old == null) {
            return;
        }
        if (old.order_state != ORDER_STATE_UP) {
            return;
        }
        old.order_state = ORDER_STATE_DOWN;
        CurrentOrderListHelper.addOrderToCurrent(old);
        // The UI changes only for the followed order in step five: the route is removed and the
        // driver window switches to complete; other orders just update the list.
        if (TextUtils.equals(model.order_id, orderId) && currentStep == HOME_FIFTH_STEP) {
            if (drivingRouteOverlay != null) {
                drivingRouteOverlay.removeFromMap();
            }
            cusToolbar.showBackAndTitle("行程结束");
            cusDriverWindow.setStateChangedToComplete();
            ToastUtil.showToast(context, "行程已完成");
        }
        notifyStateChange();
    }

    //推送支付完成后的订单
    private synchronized void receivePayed(Context context, PushMsgModel model) {
        // Acts only for a known order, removing it. For the followed order in step five the screen
        // resets and opens the order details; otherwise the current orders are queried again.
        if (null != CurrentOrderListHelper.getOrderFromCurrent(model.order_id)) {
            CurrentOrderListHelper.removeOrder(model.order_id);
            if (TextUtils.equals(model.order_id, orderId) && currentStep == HOME_FIFTH_STEP) {
                //地图的信息需要重置
                driverModel = null;
                changeFirstStep();
                startActivityForResult(new Intent(context, OrderDetailsActivity.class).putExtra("order_id", model.order_id), 10006);
            } else {
                mPresenter.queryCurrentOrder(CacheUtils.getToken(context));
            }
            ToastUtil.showToast(context, "订单已支付");
            notifyStateChange();
        }
    }

    private synchronized void receiveStateUp(PushMsgModel model) {
        // Only moves an order from ROBBED to UP, so a pick-up push in any other state is dropped;
        // the followed order in step four moves to step five.
        NetOrderModel old = CurrentOrderListHelper.getOrderFromCurrent(model.order_id);
        if (old == null) {
            return;
        }
        if (old.order_state != ORDER_STATE_ROBBED) {
            return;
        }
        old.order_state = ORDER_STATE_UP;
        CurrentOrderListHelper.addOrderToCurrent(old);
        if (TextUtils.equals(model.order_id, orderId) && currentStep == HOME_FORTH_STEP) {
            changeFifthStep(model);
        }
        notifyStateChange();
    }

    private synchronized void receiveCanceled(PushMsgModel model) {
        // Acts only for a known order, removing it. The followed order in step four resets to step
        // one; other cases refresh the banner.
        if (null != CurrentOrderListHelper.getOrderFromCurrent(model.order_id)) {
            CurrentOrderListHelper.removeOrder(model.order_id);
            if (TextUtils.equals(model.order_id, orderId) && currentStep == HOME_FORTH_STEP) {
                changeFirstStep();
            } else {
                showCurrentOrderOrNot();
            }
            ToastUtil.showToast(context, "您的订单被司机取消，请重新下单");
            notifyStateChange();
        }
    }

    /**
     * -----------------------倒计时
     */
    protected void startCountdown() {
        Log.e("HomeActivity", "startCountdown(HomeActivity.java:1092)开始倒计时");
        // A new handler starts at 120 seconds. An existing one only drops pending ticks and
        // restarts ticking from the current count, which stopCountdown resets to 120 anyway.
        if (null == countDownHandler) {
            waitDriverSecond = 120;
            countDownHandler = new InternalHandler();
        } else {
            countDownHandler.removeCallbacksAndMessages(null);
        }
        countDownHandler.post(new InternalRunnable());
    }

    public void removeMarkers() {
        for (Marker marker : taxiMarkers) {
            marker.remove();
        }
        taxiMarkers.clear();
    }

    public void clearMap() {
    }

    protected void stopCountdown() {
        // Drops pending ticks and resets the window's counter to 120, so the next startCountdown
        // creates a fresh handler.
        if (null != countDownHandler) {
            countDownHandler.removeCallbacksAndMessages(null);
            countDownHandler = null;
        }
        waitDriverSecond = 120;
        cusWhereWindow.setSecond(waitDriverSecond);
    }

    @Override
    public void onBackPressed() {
        // An open picker closes first; step one needs two presses within 2000 ms to finish, and
        // any other step returns to step one.
        if (cusAddressWindow != null) {
            cusAddressWindow.dismiss();
            cusAddressWindow = null;
            return;
        }
        if (currentStep == HOME_FIRST_STEP) {
            //双击退出程序
            long newTime = System.currentTimeMillis();
            if (newTime - touchTime > 2000) {
                Toast.makeText(context, "再按一次,退出程序", Toast.LENGTH_SHORT).show();
                touchTime = newTime;
            } else {
                finish();
            }
        } else {
            changeFirstStep();
        }
    }

    /**
     * Time of the last back press in step one; 0 makes the first press always show the hint.
     */
    private long touchTime = 0;

    class InternalRunnable implements Runnable {
        @Override
        public void run() {
            // Checks the handler because stopCountdown may have nulled it after this tick was
            // posted.
            if (null != countDownHandler) {
                countDownHandler.sendEmptyMessage(0);
            }
        }
    }

    class InternalHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Each tick decrements and schedules the next one second later. The first tick at t =
            // 0 shows 119, 0 is reached at about 119 s, and the tick at about 120 s drops the
            // handler and reports the timeout for the countdown order id from
            // CurrentOrderListHelper.
            if (waitDriverSecond > 0) {
                waitDriverSecond--;
                cusWhereWindow.setSecond(waitDriverSecond);
                countDownHandler.postDelayed(new InternalRunnable(), 1000);
            } else {
                countDownHandler.removeCallbacksAndMessages(null);
                countDownHandler = null;
                mPresenter.orderTimeOut(CacheUtils.getToken(getApplicationContext()), CurrentOrderListHelper.getCountdownStatusId());
            }
        }
    }

    public void showReorder(PromptDialog.OnClickListener listener) {
        // Not cancelable, so the user must pick reorder or cancel.
        DialogHelper.show(context, "提示", "是否重新下单？", "取消", "确定", listener).setCancelable(false);
    }

    public void cancelOrderDialog(PromptDialog.OnClickListener listener) {
        DialogHelper.show(context, "提示", "是否取消当前下单？", "取消", "确定", listener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Branches on the result code the launched screen returned.
        switch (resultCode) {
            case LOGIN:
                //登陆界面回来要更新下消息
                Config.isShowLogin = false;
                if (!TextUtils.isEmpty(CacheUtils.getToken(context))) {
                    mPresenter.queryCurrentOrder(CacheUtils.getToken(context));
                }
                break;
            case CANCEL_ORDER:
                changeFirstStep();
                ToastUtil.showToast(context, "订单已取消");
                break;
            case CHOOSE_COLLECTION_ADDRESS://收藏地址
                if (data != null && cusAddressWindow != null) {
                    cusAddressWindow.loadCollection((LocationModel) data.getParcelableExtra("adr_collection"));
                }
                break;
            case CURRENT_ORDER: //current order
                if (data != null) {
                    NetOrderModel orderModel = data.getParcelableExtra("current_order");
                    showOrderDetail(orderModel);
                }
                break;
            // Coming back from the order details resets the camera counter so settling is not
            // taken for a drag.
            case 10006:
                cameraChangeCount = 0;
                break;
            case GOTO_PAYMENT://从付款页面过来
            case NAVIGATION:

                // Payment or navigation results carrying an orderId reset the screen, drop that
                // order from the current list and refresh the banner.
                if (data != null) {
                    cameraChangeCount = 0;
                    String oid = data.getStringExtra("orderId");
                    changeFirstStep();
                    //删除该订单并刷新当前行程的显示状态
                    CurrentOrderListHelper.removeOrder(oid);
                    showCurrentOrderOrNot();
                    driverModel = null;
                }
                break;
        }
    }

    @Override
    public void loadDriverPosition(DriverPositionModel model) {
        // In step four with a driver, the taxi markers are replaced by a single driver marker and
        // a route from the driver to the pickup is requested; onDriveRouteSearched draws nothing
        // in step four.
        if (driverModel != null && currentStep == HOME_FORTH_STEP) {
            if (aMap != null) {
                removeMarkers();
            }
            driverModel.latitude = model.data.lat;
            driverModel.longitude = model.data.lon;
            BitmapDescriptor descriptor = BitmapDescriptorFactory.fromResource(R.mipmap.ic_taxi);
            if (!TextUtils.isEmpty(model.data.lat) && !TextUtils.isEmpty(model.data.lon)) {
                LatLng latLng = new LatLng(Double.parseDouble(model.data.lat), Double.parseDouble(model.data.lon));
                MarkerOptions markerOption = new MarkerOptions().icon(descriptor).position(latLng);
                if (currentDriverMarker != null) {
                    currentDriverMarker.remove();
                }
                currentDriverMarker = aMap.addMarker(markerOption);
            }
            NetOrderModel order = CurrentOrderListHelper.getOrderFromCurrent(orderId);
            if (order != null && !TextUtils.isEmpty(model.data.lat) && !TextUtils.isEmpty(model.data.lon)) {
                // 司机位置到乘客起点的路线
                RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                        new LatLonPoint(Double.parseDouble(model.data.lat), Double.parseDouble(model.data.lon)),
                        new LatLonPoint(Double.parseDouble(order.order_start_lat), Double.parseDouble(order.order_start_lon)));
                RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 0, null, null, "");
                mRouteSearch.calculateDriveRouteAsyn(query);
            }
        } else if (currentStep == HOME_FIFTH_STEP) {
            NetOrderModel order = CurrentOrderListHelper.getOrderFromCurrent(orderId);
            if (order != null && startLocation != null) {
                RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                        new LatLonPoint(Double.parseDouble(order.order_start_lat), Double.parseDouble(order.order_start_lon)),
                        new LatLonPoint(Double.parseDouble(order.order_end_lat), Double.parseDouble(order.order_end_lon)));
                RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 0, null, null, "");
                mRouteSearch.calculateDriveRouteAsyn(query);
            }
        }
    }

    class MinuteCallBackReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // "connection_changed" reports the push state (default true) and "upload_reg_id"
                // uploads the new id, both only for a logged-in user.
                switch (intent.getStringExtra("push_tag")) {
                    case "connection_changed":
                        boolean isPushAlive = intent.getBooleanExtra("push_state", true);
                        if (!TextUtils.isEmpty(CacheUtils.getToken(context))) {
                            mPresenter.uploadPassengerJPushOnLineState(CacheUtils.getToken(context), isPushAlive);
                        }
                        break;
                    case "upload_reg_id":    //上传注册id
                        String regId = intent.getStringExtra("reg_id");
                        if (!TextUtils.isEmpty(CacheUtils.getToken(context))) {
                            mPresenter.uploadPassengerPushId(CacheUtils.getToken(context), regId, "push_chanel_j");
                        }
                        break;
                }
            }
        }
    }


    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.e("test", "onReceive   ---   ");
            // The pushed extras are JSON parsed into PushMsgModel, and order_state picks the
            // handler: "1" accepted, "3" cancelled, "4" picked up, "5" dropped off, "7" paid;
            // other values and empty states are ignored.
            if ("com.velmelio.WQTaxi.MESSAGE_RECEIVED_ACTION".equals(intent.getAction())) {
                String extra = intent.getStringExtra("extras");
                Gson gson = new Gson();

                PushMsgModel model = gson.fromJson(extra, PushMsgModel.class);

                if (model != null && !TextUtils.isEmpty(model.order_state)) {
                    switch (model.order_state) {
                        case "1":
                            //抢单
                            receiveRobbed(context, model);
                            break;
                        case "3":
                            receiveCanceled(model);
                            break;
                        case "4":
                            receiveStateUp(model);
                            break;
                        case "5":
                            receiveStateDown(context, model);
                            break;
                        case "7":
                            receivePayed(context, model);
                            break;
                        default:
                            break;
                    }
                }
            } else {
                Logger.e("MessageReceiver", "onReceive(MessageReceiver.java:284)开启远程");
                // Any other action rebinds RemoteMonitorService through the same connection.
                bindService(new Intent(HomeActivity.this, RemoteMonitorService.class),
                        conn, BIND_AUTO_CREATE);
            }
        }
    }

    public class LoginExceptionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Marks that the login screen is showing and opens it with the broadcast's reason for
            // result LOGIN.
            Config.isShowLogin = true;
            startActivityForResult(new Intent(HomeActivity.this.context, LoginActivity.class)
                    .putExtra("reason", intent.getStringExtra("reason")), LOGIN);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        // Only result 1000 is handled, and the path is drawn only while the driver window is
        // visible in step five and only on the first result after entering it.
        if (errorCode == 1000) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    DrivePath drivePath = result.getPaths().get(0);
                    if (cusDriverWindow.getVisibility() == View.VISIBLE) {
                        if (currentStep == HOME_FORTH_STEP) {
                            //第四步不绘制路线
                        } else if (currentStep == HOME_FIFTH_STEP) {
                            if (isFirstNavi) {
                                isFirstNavi = false;
                                if (null != drivingRouteOverlay) {
                                    drivingRouteOverlay.removeFromMap();
                                }
                                // The new overlay hides node icons and colours the line by
                                // congestion, then is drawn and the camera fitted to it.
                                drivingRouteOverlay = new DrivingRouteOverlay(this,
                                        aMap, drivePath,
                                        result.getStartPos(),
                                        result.getTargetPos(), null);
                                drivingRouteOverlay.setNodeIconVisibility(false);//设置节点marker是否显示
                                drivingRouteOverlay.setIsColorfulline(true);//是否用颜色展示交通拥堵情况
                                drivingRouteOverlay.removeFromMap();
                                drivingRouteOverlay.addToMap();
                                drivingRouteOverlay.zoomToSpan();
                            }
                        }
                    }

                } else if (result.getPaths() == null) {
                    // Reached only when getPaths returned null, so an empty path list shows no
                    // message.
                    ToastUtil.showToast(this, "对不起，没有搜索到相关数据！");
                }
            } else {
                ToastUtil.showToast(this, "对不起，没有搜索到相关数据！");
            }
        }
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int errorCode) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int errorCode) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int errorCode) {

    }
}
