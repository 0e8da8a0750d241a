/*
 * Hosts the home map screen: it ties the map view and MapManager to the activity lifecycle, and it
 * creates each presenter lazily on first access, attaching this activity to it. It keeps a stack
 * of order fragments in a single container. Toolbar taps switch between the create-order,
 * fast-create-order and web shop fragments, and the current choice is kept in selectFragment. That
 * choice later decides which fragment's presenter getRefCreateOrderP returns and which branch
 * onFragmentResult refreshes. Location updates reach MapPresenter only while the map has activated
 * a listener.
 */
package com.velmelio.WQTaxi.business.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.velmelio.WQTaxi.Config;
import com.velmelio.WQTaxi.R;
import com.velmelio.WQTaxi.bean.BuildOrderParamsBean;
import com.velmelio.WQTaxi.bean.LocationModel;
import com.velmelio.WQTaxi.bean.NetOrderModel;
import com.velmelio.WQTaxi.bean.OpenScreenAdsBean;
import com.velmelio.WQTaxi.business.createorder.fragment.CreateOrderFragment;
import com.velmelio.WQTaxi.business.createorder.fragment.FastCreateOrderFragment;
import com.velmelio.WQTaxi.business.createorder.presenter.CreateOrderP;
import com.velmelio.WQTaxi.business.dispatch.fragment.DispatchFragment;
import com.velmelio.WQTaxi.business.home.home.CusHomeNavView;
import com.velmelio.WQTaxi.business.home.home.dto.BaseNavDto;
import com.velmelio.WQTaxi.business.home.home.dto.HomeNavDto;
import com.velmelio.WQTaxi.business.home.presenter.MapPresenter;
import com.velmelio.WQTaxi.business.home.presenter.NavPresneter;
import com.velmelio.WQTaxi.business.home.presenter.OrderMsgReceiverPresenter;
import com.velmelio.WQTaxi.business.home.presenter.ProcessServicePresenter;
import com.velmelio.WQTaxi.business.home.presenter.ReceivePresenter;
import com.velmelio.WQTaxi.business.home.viewinterface.IMapView;
import com.velmelio.WQTaxi.business.home.viewinterface.INavView;
import com.velmelio.WQTaxi.business.home.viewinterface.IOrderMsgReceiverView;
import com.velmelio.WQTaxi.business.home.viewinterface.IReceiveView;
import com.velmelio.WQTaxi.business.web.fragment.HomeWebViewFragment;
import com.velmelio.WQTaxi.common.activity.BaseActivity;
import com.velmelio.WQTaxi.common.fragment.BaseFragment;
import com.velmelio.WQTaxi.common.map.listener.SysMapStateListener;
import com.velmelio.WQTaxi.common.map.manager.MapManager;
import com.velmelio.WQTaxi.helper.DialogHelper;
import com.velmelio.WQTaxi.mvp.view.activity.LoginActivity;
import com.velmelio.WQTaxi.mvp.view.activity.MsgListActivity;
import com.velmelio.WQTaxi.mvp.view.activity.NavigationActivity;
import com.velmelio.WQTaxi.ui.AdsPopupWindow;
import com.velmelio.WQTaxi.ui.PromptDialog;
import com.velmelio.WQTaxi.utils.CacheUtils;
import com.velmelio.WQTaxi.utils.Logger;
import com.velmelio.WQTaxi.utils.PermissionAndDeviceInfoUtils;
import com.tencent.bugly.beta.Beta;

/**
 * home界面显示创建的订单和服务器获取的当前订单
 */
public class HomeActivity extends BaseActivity implements IMapView<MapPresenter>, IReceiveView<ReceivePresenter>, INavView<NavPresneter>, IOrderMsgReceiverView<OrderMsgReceiverPresenter>, SysMapStateListener {

    @BindView(R.id.map_view)
    MapView mapView;
    @BindView(R.id.root_layout)
    FrameLayout rootLayout;
    @BindView(R.id.cus_toolbar)
    CusHomeNavView cusToolbar;
    /**
     * Presenter fields stay null until their getter first runs; the getters create and attach
     * them, so code should call the getters rather than read these fields.
     */
    private ReceivePresenter receivePresenter;
    private MapPresenter mapPresenter;
    private ProcessServicePresenter processServicePresenter;
    private NavPresneter navPresneter;
    private OrderMsgReceiverPresenter orderMsgReceiverPresenter;
    private HomeNavDto homeNavDto;
    /**
     * Cached location prompt; it is reset to null when the user confirms, so the next
     * getLocationDialog call builds a fresh dialog.
     */
    private PromptDialog locationDialog;
    private boolean isLocationToastShow = false;
    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first back
     * press always shows the toast.
     */
    private long lastTouchExitTime = 0;
    private AdsPopupWindow adsWindow;
    //Fragment相关
    private CreateOrderFragment createOrderFragment;
    private CreateOrderP createOrderP;
    private FastCreateOrderFragment fastCreateOrderFragment;
    private HomeWebViewFragment homeWebViewFragment;
    /**
     * Holds one of the three constants below. The default of 1 matches the fast-create fragment,
     * which initData pushes first.
     */
    private int selectFragment = 1; //0是创建订单Fragment，1是快速创建订单Fragment
    //选中的是哪一个footview
    private static final int CREATEORDER_FRAGMENT = 0;
    private static final int FASTCREATEORDER_FRAGMENT = 1;
    private static final int JIFENSHOP_FRAGMENT = 2;

    /**
     * The order matters here: the map view must receive onCreate before MapManager is handed the
     * view, and the state listener is set before MapManager.onCreate so its callbacks reach this
     * activity.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mapView.onCreate(savedInstanceState);//刷新地图view
        MapManager.getInstance().setSysMapStateListener(this);
        MapManager.getInstance().onCreate(this.context, this.mapView);
        // Receivers and the process service are started here, before initView and initData push
        // any fragment.
        getReceivePresenter().initBroadcastReceiver();//广播事件
        getOrderMsgReceiverPresenter().initBroadcastReceiver();//监听订单状态改变
        getProcessServicePresenter().startProcessService();//检查服务进程是否被kill
        initView();
        initData();
        PermissionAndDeviceInfoUtils.getInstance().uploadDeviceInfo(this);
        checkBuglyUpdate();
    }

    /**
     * Forwards the saved state to MapManager so the map can restore its state after the activity
     * is recreated.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // 在activity执行onSaveInstanceState时执行mView.onSaveInstanceState (outState)，保存地图当前的状态
        MapManager.getInstance().onSaveInstanceState(outState);
    }

    @Override
    protected int[] setFragmentContainerIds() {
        return new int[]{R.id.fl_fragment};
    }

    @Override
    public void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView.onPause ()，暂停地图的绘制
        MapManager.getInstance().onPause();
    }

    /**
     * Besides resuming map drawing, each return to the screen rechecks the push connection and
     * reloads the unread count.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mapView.onResume ()，重新绘制加载地图
        MapManager.getInstance().onResume();
        getReceivePresenter().checkJPushConnectionState();
        getNavPresenter().reLoadNoneReadInfo();
    }

    @Override
    public void setSelectFragment(int selectFragment) {
        this.selectFragment = selectFragment;
    }

    public void showNavMessage() {
        getNavPresenter().queryCurrentOrder(CacheUtils.getToken(context));
    }

    public void showUnreadCount() {
        getNavPresenter().showUnreadCount();
    }

    /**
     * The teardown mirrors onCreate. Each getter creates a presenter if none exists yet, so a
     * presenter that was never used is created here only to be detached.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MapManager.getInstance().onDestory();

        getOrderMsgReceiverPresenter().unRegisterReceiver();//取消订单状态改变的监听
        getReceivePresenter().unRegisterTimeTickReceiver();//取消手机广播事件
        getReceivePresenter().unRegisterMKeepLiveReceive();//解除服务唤醒的广播
        getProcessServicePresenter().stopProcessService();//结束服务进程监听
        // Tells the client service to close, using the action constant inherited from the base
        // class.
        sendBroadcast(new Intent(CLOSE_CLIENT_SERVICE_ACTION));
        getReceivePresenter().unRegisterLocalBroadCastReceiver();//解除app的广播
        getMapPresenter().detachView();//播放音频detach
        getNavPresenter().detachView();//订单数据detach
        getProcessServicePresenter().detachView();//进程服务detach
        getOrderMsgReceiverPresenter().detachView(); //解绑orderMessageDetach
    }

    /**
     * 检查更新，并且还是实用Bugly默认样式
     */
    public void checkBuglyUpdate() {
        // Runs an upgrade check on each creation only when the Config flag is on.
        if (Config.IS_UPDATE) {
            Beta.checkUpgrade();
        }
    }

    /**
     * 处理版本更新
     *
     * @param level
     * @param update
     */
    @Override
    public void processUpdateVersion(String level, String update) {
        // IMPORTANT_LEVEL is overwritten on every call. For example, ("important", "no") sets it
        // to true but does not run the upgrade check; the check runs only for update "yes"
        // together with level "important".
        Config.IMPORTANT_LEVEL = TextUtils.equals("important", level) ? true : false;
        //如果needUpdate=yes并且level=important，那么直接更新
        if (TextUtils.equals(update, "yes") && TextUtils.equals(level, "important")) {
            //检查弹窗
            Beta.checkUpgrade();
        }
    }

    /**
     * 加载美团订单
     */
    public void initCreateOrderFragment() {
        createOrderFragment = new CreateOrderFragment();
    }

    /**
     * 加载飞速订单
     */
    public void initFastCreateOrderFragment() {
        fastCreateOrderFragment = new FastCreateOrderFragment();
    }

    public void initJIFENShopFragment() {
        homeWebViewFragment = new HomeWebViewFragment();
    }

    @Override
    public void pushJIFENShopFragment(String url) {
        // Returns early if the shop fragment is already on top, so the same instance is never
        // pushed twice. Loading is configured and the URL loaded only after the push.
        if (getTopFragment() == homeWebViewFragment) return;
        pushFragment(homeWebViewFragment);
        homeWebViewFragment.setShowLoadingSelf(false);
        homeWebViewFragment.loadUrl(url);
    }

    /**
     * 显示创建订单界面
     */
    public void pushCreateOrderFragment() {
        selectFragment = CREATEORDER_FRAGMENT;
        pushFragment(createOrderFragment);
    }

    /**
     * 显示飞速订单界面
     */
    public void pushFastCreateOrderFragment() {
        selectFragment = FASTCREATEORDER_FRAGMENT;
        pushFragment(fastCreateOrderFragment);
    }

    /**
     * 关闭创建订单fragment
     */
    @Override
    public void popCreateOrderFragment() {
        // Pops only when the top fragment is a CreateOrderFragment; with any other top fragment,
        // or an empty stack, nothing happens.
        if (getTopFragment() == null) return;
        if (getTopFragment() instanceof CreateOrderFragment) {
            popFragment();
        }
    }

    /**
     * 关闭积分商城Fragment
     */
    public void popJIFENShopFragment() {
        if (getTopFragment() == null) return;
        if (getTopFragment() instanceof HomeWebViewFragment) {
            popFragment();
        }
    }

    /**
     * 关闭飞速订单界面
     */
    @Override
    public void popFastCreateOrderFragment() {
        if (getTopFragment() == null) return;
        if (getTopFragment() instanceof FastCreateOrderFragment) {
            popFragment();
        }
    }


    /**
     * 获得createOrderFragment
     *
     * @return
     */
    @Override
    public CreateOrderFragment getCreateOrderFragment() {
        return createOrderFragment;
    }

    public FastCreateOrderFragment getFastCreateOrderFragment() {
        return fastCreateOrderFragment;
    }

    /**
     * 判断是否是DispatchFragment
     *
     * @return
     */
    @Override
    public boolean checkDispatchFragmentIsTop() {
        // Returns true only when the top of the fragment stack is a dispatch fragment; an empty
        // stack gives false.
        BaseFragment fragment = getTopFragment();
        if (fragment == null) return false;
        if (fragment instanceof DispatchFragment) return true;
        return false;
    }

    /**
     * 加载DispatchFragment
     *
     * @param orderModel
     */
    @Override
    public void addDispatchFragment(NetOrderModel orderModel, BuildOrderParamsBean buildOrderParamsBean) {
        // The order model is always stored under "netordermodel". Build parameters are added under
        // "orderparams" only when they are given, so null leaves that key absent from the
        // arguments.
        DispatchFragment dispatchFragment = new DispatchFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("netordermodel", orderModel);
        if (buildOrderParamsBean != null) {
            bundle.putParcelable("orderparams", buildOrderParamsBean);
        }
        dispatchFragment.setArguments(bundle);
        pushFragmentWithHideTop(dispatchFragment);
    }

    @Override
    public MapManager getMapManager() {
        return MapManager.getInstance();
    }

    /**
     * 获取MapPresenter
     *
     * @return
     */
    public MapPresenter getMapPresenter() {
        // Every presenter getter follows the same pattern: create the presenter with this activity
        // as context, attach this activity as its view, and reuse it on later calls.
        if (mapPresenter == null) {
            mapPresenter = new MapPresenter(this);
            mapPresenter.attachView(this);
        }
        return mapPresenter;
    }

    /**
     * 获取JPush Presenter
     *
     * @return
     */
    public ReceivePresenter getReceivePresenter() {
        if (receivePresenter == null) {
            receivePresenter = new ReceivePresenter(this);
            receivePresenter.attachView(this);
        }
        return receivePresenter;
    }

    /**
     * 获取MKeepLive Presenter
     *
     * @return
     */
    public ProcessServicePresenter getProcessServicePresenter() {
        if (processServicePresenter == null) {
            processServicePresenter = new ProcessServicePresenter(this);
            processServicePresenter.attachView(this);
        }
        return processServicePresenter;
    }

    /**
     * 获取Nav Presenter
     *
     * @return
     */
    public NavPresneter getNavPresenter() {
        if (navPresneter == null) {
            navPresneter = new NavPresneter(this);
            navPresneter.attachView(this);
        }
        return navPresneter;
    }

    /**
     * 获取OrderMsgReceiverPresenter
     *
     * @return
     */
    public OrderMsgReceiverPresenter getOrderMsgReceiverPresenter() {
        if (orderMsgReceiverPresenter == null) {
            orderMsgReceiverPresenter = new OrderMsgReceiverPresenter(this);
            orderMsgReceiverPresenter.attachView(this);
        }
        return orderMsgReceiverPresenter;
    }

    @Override
    public CreateOrderP getRefCreateOrderP() {
        // Only value 0 selects the create-order fragment; 1 or 2 (the shop) both return the
        // fast-create fragment's presenter.
        if (selectFragment == CREATEORDER_FRAGMENT) {
            return getCreateOrderFragment().getCreateOrderP();
        } else {
            return getFastCreateOrderFragment().getCreateOrderP();
        }
    }

    /**
     * 定位Dialog
     *
     * @return
     */
    @Override
    public PromptDialog getLocationDialog() {
        // Returns the cached dialog if one exists. Otherwise it builds the dialog, which shows the
        // network and location-permission hint with a single confirm button.
        if (locationDialog != null) return locationDialog;
        locationDialog = DialogHelper.show(context, "提示", "1.请检查网络连接<br>2.请开启定位权限", "", "确定", new PromptDialog.OnClickListener() {
            @Override
            public void positive() {
                // Confirming clears the toast flag and the cache. The negative action does
                // nothing, so the cached dialog is kept.
                setIsLocationToastShow(false);
                locationDialog = null;
            }

            @Override
            public void negative() {

            }
        });
        return locationDialog;
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.activity_home_map;
    }

    public void initView() {

    }

    /**
     * 设置NavBar
     */
    public void initData() {
        // Pushing the fast-create fragment first makes it the initial screen and sets
        // selectFragment to 1. The create-order and shop fragments are only instantiated here, so
        // later switches and pushJIFENShopFragment have instances to push.
        initHomeNavDto();

        //飞速订单
        initFastCreateOrderFragment();
        pushFastCreateOrderFragment();

        //美团订单
        initCreateOrderFragment();

        initJIFENShopFragment();

        getNavPresenter().reLoadNoneReadInfo();
    }

    public void initHomeNavDto() {
        // Builds the toolbar model with the app name, the person-center and message-center icons,
        // and both boolean flags false, then attaches the click handlers.
        homeNavDto = new HomeNavDto(getResources().getString(R.string.app_name), R.mipmap.ic_person_center, R.mipmap.ic_msg_center, "", false, false);
        if (homeNavDto != null)
            homeNavDto.setClickListener(new BaseNavDto.ClickListener() {
                @Override
                public void onLeftClick() {
                    Log.i("zxtinfo", "in homeActivity onleftClick");
                    // Each of the three toolbar handlers sends a logged-out user to the login
                    // screen for a LOGIN result and returns early, so the real action runs only
                    // after login.
                    if (!checkIsLogin()) {
                        startActivityForResult(new Intent(context, LoginActivity.class), LOGIN);
                        return;
                    }
                    startActivityForResult(new Intent(context, NavigationActivity.class), NAVIGATION);
                    overridePendingTransition(0, R.anim.home_close);
                }

                @Override
                public void onRightClick() {
                    Log.i("zxtinfo", "in homeActivity onRightClick");
                    if (!checkIsLogin()) {
                        startActivityForResult(new Intent(context, LoginActivity.class), LOGIN);
                        return;
                    }
                    startActivity(new Intent(context, MsgListActivity.class));
                }

                @Override
                public void onOrderInfoClick() {
                    Log.i("zxtinfo", "in homeActivity onOrderInfoClick");
                    if (!checkIsLogin()) {
                        startActivityForResult(new Intent(context, LoginActivity.class), LOGIN);
                        return;
                    }
                    getNavPresenter().navOrderInfoClick();
                }

                @Override
                public void callCarTypeClick(int type) {
                    // Switching tabs pops the other fragment types only when they are on top, then
                    // pushes the chosen fragment. Tapping the tab that is already selected does
                    // nothing, and values outside 0 to 3 are ignored.
                    switch (type) {
                        case 0://美团
                            if (selectFragment != CREATEORDER_FRAGMENT) {

                                popFastCreateOrderFragment();
                                popJIFENShopFragment();
                                if (createOrderFragment != null) {
                                    pushCreateOrderFragment();
                                }
                            }
                            break;
                        case 1://飞速
                            if (selectFragment != FASTCREATEORDER_FRAGMENT) {
                                popCreateOrderFragment();
                                popJIFENShopFragment();
                                if (fastCreateOrderFragment != null) pushFastCreateOrderFragment();
                            }
                            break;
                        case 2:
                            showToast("暂未开通");
                            break;
                        case 3://积分商城
                            // The shop needs a loaded location, so until MapPresenter reports one
                            // the tap only shows a wait message.
                            if (!getMapPresenter().checkLocationHasLoad()) {
                                showToast("正在定位中，请稍后");
                                break;
                            }
                            if (selectFragment != JIFENSHOP_FRAGMENT) {
                                // MapPresenter sets selectFragment to the shop value when it
                                // pushes the shop, so a tap while the shop shows does nothing.
                                getMapPresenter().requestJiFenDetail();
                            }
                            break;
                    }
                }
            });
        cusToolbar.setNavStyle(homeNavDto);
    }

    /**
     * Forwards the selected car type to the toolbar so it can recolor the matching call-car entry.
     */
    public void setCusToolbarSelectedType(int typeSelected) {
        cusToolbar.changeCallCarColor(typeSelected);
    }

    @Override
    public HomeNavDto getHomeNavDto() {
        return homeNavDto;
    }

    @Override
    public void onBackPressed() {
        // Fragments get the back press first; the exit logic runs only when they do not consume
        // it.
        boolean isBackPressedIgnore = fragmentBackPressed();
        if (!isBackPressedIgnore) {
            long currentTime = System.currentTimeMillis();
            // Two presses within 2000 ms exit the app. For example, a press at t=10000 shows the
            // toast and stores 10000; a press at 11500 (a gap of 1500) finishes the activity,
            // while a press at 12500 (a gap of 2500) shows the toast again.
            if ((currentTime - lastTouchExitTime) > 2000) {
                Toast.makeText(context, "再按一次,退出程序", Toast.LENGTH_SHORT).show();
                lastTouchExitTime = currentTime;
            } else {
                finish();
            }
        }
    }

    @Override
    public void setIsLocationToastShow(boolean isLocationToastShow) {
        this.isLocationToastShow = isLocationToastShow;
    }

    @Override
    public boolean isLocationToastShow() {
        return isLocationToastShow;
    }

    public int getCusToolHight() {
        return cusToolbar.getStatusBarHeight();
    }

    @Override
    public CusHomeNavView getCusToolbar() {
        return cusToolbar;
    }

    @Override
    public void showAdsImageWindow(OpenScreenAdsBean.AdvertData advertData) {
        // Only one ad window is kept at a time. Its callback clears the field, so a later call can
        // build a new window; while one exists, further calls are ignored.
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
    public void setTokenInvalid(String message) {
        super.setTokenInvalid(message);
        // Clears the message flag and redraws the toolbar before wiping the local cache.
        homeNavDto.setHasMsg(false);
        cusToolbar.setNavStyle(homeNavDto);
        CacheUtils.clearLocalData(context);

        // The cached order list is emptied in place and the count reset. The toolbar's order info
        // and message indicator are hidden only when a model with data exists.
        if (getNavPresenter().getOrderListModel() != null && getNavPresenter().getOrderListModel().data != null) {
            getNavPresenter().getOrderListModel().data.orderList.clear();
            getNavPresenter().getOrderListModel().data.orderCount = 0;
            getCusToolbar().setOrderInfoVisable(false);
            getCusToolbar().setRightIconVisableHasMsg(false);
        }
    }

    /**
     * 定位相关
     */
    private LocationSource.OnLocationChangedListener onLocationChangedListener;

    @Override
    public LocationSource.OnLocationChangedListener getOnLocationChangedListener() {
        return onLocationChangedListener;
    }

    /**
     * The map hands in its location listener here; holding it, or null after deactivate, is what
     * gates forwarding in onLocationChanged.
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener onLocationChangedListener) {
        this.onLocationChangedListener = onLocationChangedListener;
    }

    @Override
    public void deactivate() {
        onLocationChangedListener = null;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        Logger.e("Loc", "onLocationChanged");
        // Updates are dropped while the map has not activated a listener, and whenever the
        // location itself is null.
        if (onLocationChangedListener != null && aMapLocation != null) {
            getMapPresenter().onLocationChanged(aMapLocation);
        }
    }

    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        // Does nothing until both order fragments exist. Only FROM_DISPATCH results are handled:
        // RESULT_ORDERREFULSH and RESULT_ORDERDETIAL get identical handling, which depends only on
        // selectFragment, and a selection of 2 matches no branch.
        if (createOrderFragment == null || fastCreateOrderFragment == null) return;
        getNavPresenter().checkExitLogin4NavState();
        //等CreateOrderFragment和FastCreateOrderFragment加载完成后才调用
        LatLng currentLatLng = new LatLng(MapManager.getInstance().getHomeMapLocation().getLatitude(), MapManager.getInstance().getHomeMapLocation().getLongitude());
        //Fragment刷新UI
        if (requestCode == FROM_DISPATCH && resultCode == RESULT_ORDERREFULSH && selectFragment == CREATEORDER_FRAGMENT) {
            //美团
            createOrderFragment.getSelectUpDownLocationP().changeSelectUpDownLocation();
            // The current home map location is written back into the up/down location presenter,
            // and the camera is recentered without animation.
            createOrderFragment.getSelectUpDownLocationP().updateLocationInfo(currentLatLng);
            createOrderFragment.getSelectUpDownLocationP().changeSelectUpDownLocationStatus();
            createOrderFragment.moveCameraToHomeLocation4NoAnimate();
        } else if (requestCode == FROM_DISPATCH && resultCode == RESULT_ORDERDETIAL && selectFragment == CREATEORDER_FRAGMENT) {
            //美团
            createOrderFragment.getSelectUpDownLocationP().changeSelectUpDownLocation();
            createOrderFragment.getSelectUpDownLocationP().updateLocationInfo(currentLatLng);
            createOrderFragment.getSelectUpDownLocationP().changeSelectUpDownLocationStatus();
            createOrderFragment.moveCameraToHomeLocation4NoAnimate();
        } else if (requestCode == FROM_DISPATCH && resultCode == RESULT_ORDERREFULSH && selectFragment == FASTCREATEORDER_FRAGMENT) {
            //飞速
            cusToolbar.setNavStyle(getHomeNavDto());
            // For the fast-create fragment, the toolbar is restyled, the location and order status
            // are refreshed, and the camera moves to the home location.
            fastCreateOrderFragment.getFastCreateOrderP().updateeLocationInfo(currentLatLng);
            fastCreateOrderFragment.getFastCreateOrderP().changeFastCreateOrderStatus();
            fastCreateOrderFragment.moveCameraToHomeLocation();
        } else if (requestCode == FROM_DISPATCH && resultCode == RESULT_ORDERDETIAL && selectFragment == FASTCREATEORDER_FRAGMENT) {
            //飞速
            cusToolbar.setNavStyle(getHomeNavDto());
            fastCreateOrderFragment.getFastCreateOrderP().updateeLocationInfo(currentLatLng);
            fastCreateOrderFragment.getFastCreateOrderP().changeFastCreateOrderStatus();
            fastCreateOrderFragment.moveCameraToHomeLocation();
        }
        // The unread info is reloaded after every result that passes the early return.
        getNavPresenter().reLoadNoneReadInfo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cases are matched on the result code, not the request code. The first two need the
        // returned intent and are skipped when it is null.
        switch (resultCode) {
            case CHOOSE_COLLECTION_ADDRESS://收藏地址
                if (data != null) {
                    createOrderFragment.getSelectUpDownLocationP().loadCollection((LocationModel) data.getParcelableExtra("adr_collection"));
                }
                break;
            case CURRENT_ORDER:
                if (data != null) {
                    NetOrderModel dispatchOrderModel = data.getParcelableExtra("current_order");
                    addDispatchFragment(dispatchOrderModel, null);
                }
                break;
            case GOTO_PAYMENT:
                getNavPresenter().reLoadNoneReadInfo();
                break;
            case 10006:
                // Recenters the create-order fragment's camera on the home location.
                createOrderFragment.moveCameraToHomeLocation();
                break;
        }
    }
}
