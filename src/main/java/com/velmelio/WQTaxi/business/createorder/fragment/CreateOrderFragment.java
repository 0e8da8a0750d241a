/*
 * Drives the order-creation screen shown over the shared map: it inflates its layout once, adds a
 * bottom panel whose clicks it receives, and takes the map and the home location from the
 * MapManager singleton. Four presenters are made lazily, each given this fragment as its view and
 * the same CreateOrderData object, so fields that one of them or a click handler sets (order type,
 * reservation date, destination, state) are what the others read. The fragment answers their view
 * callbacks by placing and removing start and end markers, switching the centre pin image, moving
 * the camera and showing prices or error messages. It must be hosted by HomeActivity, whose
 * toolbar it takes as its own.
 */
package com.velmelio.WQTaxi.business.createorder.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.velmelio.WQTaxi.R;
import com.velmelio.WQTaxi.bean.NetPriceBean;
import com.velmelio.WQTaxi.business.createorder.iview.ICreateOrderView;
import com.velmelio.WQTaxi.business.createorder.iview.IEnableCallCarView;
import com.velmelio.WQTaxi.business.createorder.iview.INearCarView;
import com.velmelio.WQTaxi.business.createorder.iview.ISelectUpDownLocationView;
import com.velmelio.WQTaxi.business.createorder.model.CreateOrderData;
import com.velmelio.WQTaxi.business.createorder.presenter.CreateOrderP;
import com.velmelio.WQTaxi.business.createorder.presenter.EnableCallCarP;
import com.velmelio.WQTaxi.business.createorder.presenter.NearCarP;
import com.velmelio.WQTaxi.business.createorder.presenter.SelectUpDownLocationP;
import com.velmelio.WQTaxi.business.createorder.view.CusCreateOrderBottomView;
import com.velmelio.WQTaxi.business.home.HomeActivity;
import com.velmelio.WQTaxi.business.home.home.CusHomeNavView;
import com.velmelio.WQTaxi.business.home.home.dto.BaseNavDto;
import com.velmelio.WQTaxi.business.home.home.dto.CreateOrderNavDto;
import com.velmelio.WQTaxi.business.home.home.dto.HomeNavDto;
import com.velmelio.WQTaxi.common.fragment.BaseFragment;
import com.velmelio.WQTaxi.common.map.manager.MapManager;
import com.velmelio.WQTaxi.helper.AlivePagesHelper;
import com.velmelio.WQTaxi.helper.DialogHelper;
import com.velmelio.WQTaxi.mvp.view.activity.LoginActivity;
import com.velmelio.WQTaxi.ui.TimeWheelPopupWindow;
import com.velmelio.WQTaxi.utils.DateUtils;
import com.velmelio.WQTaxi.utils.HtmlUtils;
import com.velmelio.WQTaxi.utils.Logger;
import com.velmelio.WQTaxi.utils.ToastUtil;

public class CreateOrderFragment extends BaseFragment implements CusCreateOrderBottomView.OnCreateOrderListener, IEnableCallCarView<EnableCallCarP>, ISelectUpDownLocationView<SelectUpDownLocationP>, INearCarView<NearCarP>, ICreateOrderView<CreateOrderP> {

    @BindView(R.id.root_layout)
    FrameLayout rootLayout;
    @BindView(R.id.fl_bottom)
    FrameLayout flBottom;
    @BindView(R.id.iv_marker)
    ImageView ivMarker;
    private CusHomeNavView cusToolbar;
    private CusCreateOrderBottomView createOrderBottomView;
    /**
     * Kept so the remove methods can take the marker off the map; null while none is shown.
     */
    private Marker startMarker;
    private Marker endMarker;
    /**
     * Taxi icon cached by getTaxiMarkBitmap on first use.
     */
    private BitmapDescriptor markBitmap;
    /**
     * Mirrors whether the map's traffic layer is on; it starts false and only setTrafficState
     * flips it, keeping the map and the panel button in step.
     */
    private boolean isTraffic = false;
    /**
     * Single order state handed to every presenter; replacing this object after a presenter exists
     * would leave presenters reading different orders.
     */
    private CreateOrderData createOrderDataModel = new CreateOrderData();
    private SelectUpDownLocationP selectUpDownLocationP;
    private EnableCallCarP enableCallCarP;
    private CreateOrderP createorderP; //生成订单
    private NearCarP nearCarP;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // contentView outlives view recreation, so inflation, binding and setup run only the first
        // time and later calls return the same view. initView must come before initData, which
        // reads the toolbar that initView fetches.
        if (contentView == null) {
            contentView = inflater.inflate(bindLayoutId(), null);
            ButterKnife.bind(this, contentView);
            initView();
            initData();
            loadTextFont();
            moveCameraToHomeLocation();
        }
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Refreshes state only when this fragment is on top, then pushes the point where the map
        // last stopped moving into the presenter.
        if (mFragmentation.getTopFragment() instanceof CreateOrderFragment){
            getSelectUpDownLocationP().changeSelectUpDownLocationStatus();
            getSelectUpDownLocationP().checkOrderInfo(); // 检查订单填写完整状态
            LatLng lastFinishPoint = MapManager.getInstance().getMoveFinishLatLng();
            getSelectUpDownLocationP().updateLocationInfo(lastFinishPoint);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int bindLayoutId() {
        return R.layout.fragment_createorder;
    }

    /**
     * Builds the presenter on first call and attaches this view; the three getters below follow
     * the same pattern, and all share createOrderDataModel.
     */
    public SelectUpDownLocationP getSelectUpDownLocationP() {
        if (selectUpDownLocationP == null) {
            selectUpDownLocationP = new SelectUpDownLocationP(getContext(), createOrderDataModel);
            selectUpDownLocationP.attachView(this);
        }
        return selectUpDownLocationP;
    }

    public EnableCallCarP getEnableCallCarP() {
        if (enableCallCarP == null) {
            enableCallCarP = new EnableCallCarP(getContext(), createOrderDataModel);
            enableCallCarP.attachView(this);
        }
        return enableCallCarP;
    }
    public CreateOrderP getCreateOrderP() {
        if (createorderP == null) {
            createorderP = new CreateOrderP(getContext(), createOrderDataModel);
            createorderP.attachView(this);
        }
        return createorderP;
    }
    public NearCarP getNearCarP() {
        if (nearCarP == null) {
            nearCarP = new NearCarP(getContext(), createOrderDataModel);
            nearCarP.attachView(this);
        }
        return nearCarP;
    }

    @Override
    public boolean onBackPressedCapture() {
        //当前模式是填写上下车地址，则回到即时叫车、预约叫车模式
        if (createOrderDataModel.createorderState == CreateOrderData.ENABLE_CALL_CAR_STATE) {
            // In ENABLE_CALL_CAR_STATE the back press is consumed and handed to the presenter; in
            // any other state false is returned, so the event is not captured here.
            getSelectUpDownLocationP().changeSelectUpDownLocation();
            return true;
        } else {
            return false;
        }
    }

    public void initView() {
        initIvMarkerParams();
        initCusCreateOrderBottomView();
        // Casts the host to HomeActivity; any other host activity makes this throw
        // ClassCastException.
        cusToolbar = ((HomeActivity) getActivity()).getCusToolbar();
    }

    public void initData() {
        // Puts the map on the shared model before the first presenter is created below.
        createOrderDataModel.aMap = MapManager.getInstance().getAmap();
        // 初始化导航数据
        createOrderDataModel.homeNavDto = (HomeNavDto) cusToolbar.getNavStyleDto();
        initCreateOrderNav();
        // 第一次进来直行设置模式，不动画
        getSelectUpDownLocationP().changeSelectUpDownLocationStatus();
    }

    /**
     * 获取到当前页面的toolbar
     */

    @Override
    public CusHomeNavView getCusToolbar() {
        return cusToolbar;
    }

    // 监听中心位置marker上下移动--初始化ivMarker
    @Override
    public void initIvMarkerParams() {
        // Clears any bottom margin on the centre pin and shows it, so it starts from its resting
        // position.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ivMarker.getLayoutParams();
        layoutParams.bottomMargin = 0;
        ivMarker.setLayoutParams(layoutParams);
        ivMarker.setVisibility(View.VISIBLE);
    }

    private void initCusCreateOrderBottomView() {
        // The panel is built in code and pinned full width to the bottom of flBottom, with its
        // height set by its content; this fragment receives its clicks.
        createOrderBottomView = new CusCreateOrderBottomView(getContext());
        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        frameLayoutParams.gravity = Gravity.BOTTOM;
        flBottom.addView(createOrderBottomView, frameLayoutParams);
        createOrderBottomView.setOnCreateOrderListener(this);
    }

    private void initCreateOrderNav() {
        String title = getResources().getString(R.string.carpooling_confim);
        createOrderDataModel.createOrderNavDto = new CreateOrderNavDto(title, R.mipmap.ic_new_back);
        createOrderDataModel.createOrderNavDto.setClickListener(new BaseNavDto.ClickListener() {
            // The result of onBackPressedCapture is dropped, so outside ENABLE_CALL_CAR_STATE the
            // top-left back button does nothing here.
            @Override
            public void onLeftClick() {
                    // 确认上下车位置 左上角返回键
                    onBackPressedCapture();
            }
        });
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returns false so touches pass on without being consumed.
        return false;
    }

    @Override
    public BitmapDescriptor getTaxiMarkBitmap() {
        // Built once from the marker_taxi layout and reused for every later caller.
        if (markBitmap == null) {
            markBitmap = BitmapDescriptorFactory.fromView(View.inflate(getContext(), R.layout.marker_taxi, null));
        }
        return markBitmap;
    }

    @Override
    public ImageView getIVMarker() {
        return ivMarker;
    }

    @Override
    public void setIvMarkerIsMove(boolean isMove) {
        // Returns early while the pin view is not bound.
        if (ivMarker == null) return;
        if (isMove) {
            ivMarker.setImageResource(R.mipmap.ic_start_point_pressed);
        } else {
            ivMarker.setImageResource(R.mipmap.ic_start_point_default);
        }
    }

    @Override
    public void createStartMarker(LatLng latLng) {
        // Keeps the new marker so removeStartMarker can take it off the map; each call replaces
        // the stored reference.
        startMarker = MapManager.getInstance().getAmap().addMarker(new MarkerOptions()
                .position(latLng)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_plan_start)));
    }

    @Override
    public Marker getStartMarker() {
        return startMarker;
    }

    @Override
    public void removeStartMarker() {
        // Nulling the field after removal makes repeated calls no-ops; removeEndMarker works the
        // same way.
        if (startMarker != null) {
            startMarker.remove();
            startMarker = null;
        }
    }

    @Override
    public Marker getEndMarker() {
        return endMarker;
    }

    @Override
    public void createEndMarker(LatLng latLng) {
        endMarker = MapManager.getInstance().getAmap().addMarker(new MarkerOptions()
                .position(latLng)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_plan_end)));
    }

    @Override
    public void removeEndMarker() {
        if (endMarker != null) {
            endMarker.remove();
            endMarker = null;
        }
    }

    @Override
    public View getCusAddressWindowShowRoot() {
        return rootLayout;
    }

    // 预估价格
    @Override
    public void showEstimatePrice(NetPriceBean.Data data) {
        // Shows the price only when data exists and estimate_switch equals "on" exactly;
        // TextUtils.equals tolerates a null switch. For example "off", a null switch or null data
        // all hide the layout, passing -1.0.
        if(data!=null&& TextUtils.equals("on",data.estimate_switch)) {
            getCreateOrderBottomView().setPriceLayoutVisible(true, data.car_taxi);
        }else{
            getCreateOrderBottomView().setPriceLayoutVisible(false, -1.0);
        }
    }

    @Override
    public CusCreateOrderBottomView getCreateOrderBottomView() {
        return createOrderBottomView;
    }


    /**
     * 设置上方中心Marker的显示和隐藏
     */
    public void setIvMarkerVisable(boolean isVisable) {
        // GONE rather than INVISIBLE, so the hidden pin takes no layout space.
        if (isVisable) {
            ivMarker.setVisibility(View.VISIBLE);
        } else {
            ivMarker.setVisibility(View.GONE);
        }
    }

    //权限失效交给HomeActivity处理
    @Override
    public void setTokenInvalid(String tip){
        ((HomeActivity) getActivity()).setTokenInvalid(tip);
    }

    // 移动到当前位置
    @Override
    public void moveCameraToHomeLocation() {
        // Does nothing until a home location is known; otherwise animates over 1000 ms to it at
        // zoom 15 with zero tilt and bearing.
        AMapLocation mapLocation = MapManager.getInstance().getHomeMapLocation();
        if (mapLocation != null) {
            MapManager.getInstance().getAmap().animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(mapLocation.getLatitude(), mapLocation.getLongitude()), 15f, 0, 0)), 1000,null);
        }
    }

    // 移动到当前位置
    public void moveCameraToHomeLocation4NoAnimate() {
        // Same target and zoom as moveCameraToHomeLocation, but the camera jumps without
        // animation.
        AMapLocation mapLocation = MapManager.getInstance().getHomeMapLocation();
        if (mapLocation != null) {
            MapManager.getInstance().getAmap().moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(mapLocation.getLatitude(), mapLocation.getLongitude()), 15f, 0, 0)));
        }
    }

    // 移动到上次移动的位置
    public void moveCameraToLastFinishLocation4NoAnimate() {
        // Uses the point where the map last finished moving, and does nothing when none is
        // recorded.
        LatLng mapLocation = MapManager.getInstance().getMoveFinishLatLng();
        if (mapLocation != null) {
            MapManager.getInstance().getAmap().moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(mapLocation.latitude, mapLocation.longitude), 15f, 0, 0)));
        }
    }

    //设置路况
    private void setTrafficState(){
        // Each call flips the map's traffic layer and the panel's traffic button together: false
        // turns both on, true turns both off.
        if(!isTraffic){
            MapManager.getInstance().getAmap().setTrafficEnabled(true);
            getCreateOrderBottomView().setTrafficState(true);
            isTraffic = true;
        }else{
            MapManager.getInstance().getAmap().setTrafficEnabled(false);
            getCreateOrderBottomView().setTrafficState(false);
            isTraffic = false;
        }
    }

    @Override
    public void onStartLayoutClick() {
        getSelectUpDownLocationP().onStartLocationClick();
    }

    @Override
    public void onEndLayoutClick() {
        getSelectUpDownLocationP().onEndLocationClick();
    }

    @Override
    public void onChangeTypeViewClick(int orderType) {
        // Switching order type clears the reservation date and destination in the shared model as
        // well as in the panel, so values chosen under the previous type do not carry over.
        createOrderDataModel.reserveDate = "";
        createOrderDataModel.endLocation = null;
        createOrderDataModel.orderType = orderType;
        // 当切换页码时候，清空目的地视图
        getCreateOrderBottomView().setWhereReserveDate(null);
        getCreateOrderBottomView().setWhereEndText("");
    }

    @Override
    public void onSelectReserveDateClick() {
        // A logged-out user is sent to LoginActivity, started through the host with request code
        // LOGIN, and no picker opens.
        if (!checkIsLogin()) {
            getActivity().startActivityForResult(new Intent(getContext(), LoginActivity.class), LOGIN);
            return;
        }
        new TimeWheelPopupWindow(getContext(), getView().findViewById(R.id.root_layout), new TimeWheelPopupWindow.TimeWheelCallBack() {
            @Override
            public void onSelected(String day, String hour, String minute) {
                Logger.e("HomeActivity", "onSelected(HomeActivity.java:365) ----  " + day);
                // reserveDate is rebuilt from scratch: the day label picks an offset of 0, 1 or 2
                // days for DateUtils, and a label matching none of them leaves the date part
                // empty.
                createOrderDataModel.reserveDate = "";
                String dateTime = "";
                String selectDate=day;
                switch (selectDate){
                    case "今天":
                        createOrderDataModel.reserveDate = DateUtils.getSomeDaysLaterDate(0);
                        dateTime = "今天";
                        break;
                    case "明天":
                        createOrderDataModel.reserveDate = DateUtils.getSomeDaysLaterDate(1);
                        dateTime = "明天";
                        break;
                    case "后天":
                        createOrderDataModel.reserveDate = DateUtils.getSomeDaysLaterDate(2);
                        dateTime = "后天";
                        break;
                    default:
                        break;
                }

                //显示时间
                selectDate=" "+dateTime+" "+hour+":"+minute;
                //选择时间
                createOrderDataModel.reserveDate = createOrderDataModel.reserveDate + " " + hour + ":" + minute + ":00";
                // Trace: day "明天", hour "09" and minute "30" give reserveDate as the one-day-later
                // date plus " 09:30:00", and the panel shows " 明天 09:30" merged with the "预约" tag.
                getCreateOrderBottomView().setWhereReserveDate(HtmlUtils.mergeOrderTimeType(getContext().getResources().getString(R.string.color_bottom_window_tips), "预约", selectDate));

                getSelectUpDownLocationP().checkOrderInfo(); // 检查订单填写完整状态
            }
        });

    }

    @Override
    public void onCallCarBtnClick() {
        // Same login gate as the date picker; once logged in, the presenter creates the order,
        // receiving the host cast to HomeActivity.
        if (!checkIsLogin()) {
            //登录操作
            getActivity().startActivityForResult(new Intent(getContext(), LoginActivity.class), LOGIN);
            return;
        }
        getEnableCallCarP().callCreateOrder((HomeActivity) getBaseActivity());
    }

    @Override
    public void onLocationBtnClick() {
        moveCameraToHomeLocation();
    }

    @Override
    public void onTrafficBtnClick() {
        setTrafficState();
    }

    @Override
    public void showErrorTipMsg(String errorMsg) {
        // Every error first re-enables the call button so the user can try again; codes not listed
        // get no other handling, and a null errorMsg makes the string switch throw
        // NullPointerException.
        getCreateOrderBottomView().setCarBtnClickable(true);
        switch (errorMsg) {
            case "TokenChange":
                // Both token cases close activities through AlivePagesHelper, passing the matching
                // string resource.
                AlivePagesHelper.closeActivityFromList(getContext(), getContext().getResources().getString(R.string.TOKEN_CHANGE));
                break;
            case "TokenInvalid":
                AlivePagesHelper.closeActivityFromList(getContext(), getContext().getResources().getString(R.string.TOKEN_INVALID));
                break;
            case "error":
                // 显示错误提示
                ToastUtil.showToast(getContext(), "生成订单失败!");
                break;
            case "order_no_driver":
                // 附近暂时无司机
                ToastUtil.showToast(getContext(), "附近暂无司机!");
                break;
            case "user_lock":
                //用户被锁
                DialogHelper.show(getContext(),"",getContext().getString(R.string.user_lock),"","确定",null);
                break;
            default:
                break;
        }
    }
}
