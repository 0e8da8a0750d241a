/*
 * Shows one taxi order while it is being dispatched and travelled, as a fragment inside
 * HomeActivity over a shared AMap map. Four presenters are created lazily, each given the same
 * DispatchData and attached to this fragment, so they and the fragment work on one shared order
 * state. The fragment carries out their view callbacks by drawing start and driver markers, moving
 * the camera, showing the bottom panel and driver window, and routing payment and error messages.
 * onCreateView binds views, builds the toolbar and bottom panel, reads the order from the
 * arguments, registers the order-state receiver and requests the order detail; onDestroy
 * unregisters and detaches in turn.
 */
package com.velmelio.WQTaxi.business.dispatch.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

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
import com.velmelio.WQTaxi.bean.BuildOrderParamsBean;
import com.velmelio.WQTaxi.bean.NetOrderModel;
import com.velmelio.WQTaxi.business.dispatch.iview.IDispatchTimerView;
import com.velmelio.WQTaxi.business.dispatch.iview.IDriverStateView;
import com.velmelio.WQTaxi.business.dispatch.iview.IOrderStateView;
import com.velmelio.WQTaxi.business.dispatch.model.DispatchData;
import com.velmelio.WQTaxi.business.dispatch.presenter.DispatchTimerP;
import com.velmelio.WQTaxi.business.dispatch.presenter.DriverStateP;
import com.velmelio.WQTaxi.business.dispatch.presenter.OrderStateP;
import com.velmelio.WQTaxi.business.dispatch.presenter.OrderStateReceivePresenter;
import com.velmelio.WQTaxi.business.dispatch.service.OrderStateManager;
import com.velmelio.WQTaxi.business.dispatch.view.CusDispatchBottomView;
import com.velmelio.WQTaxi.business.home.HomeActivity;
import com.velmelio.WQTaxi.business.home.home.CusHomeNavView;
import com.velmelio.WQTaxi.business.home.home.dto.BaseNavDto;
import com.velmelio.WQTaxi.business.home.home.dto.DispatchNavDto;
import com.velmelio.WQTaxi.common.fragment.BaseFragment;
import com.velmelio.WQTaxi.common.map.manager.MapManager;
import com.velmelio.WQTaxi.helper.AlivePagesHelper;
import com.velmelio.WQTaxi.helper.DialogHelper;
import com.velmelio.WQTaxi.mvp.view.activity.OrderDetailsActivity;
import com.velmelio.WQTaxi.ui.CusDriverWindow;
import com.velmelio.WQTaxi.utils.AuthorityUtils;
import com.velmelio.WQTaxi.utils.CacheUtils;
import com.velmelio.WQTaxi.utils.DateUtils;
import com.velmelio.WQTaxi.utils.HtmlUtils;
import com.velmelio.WQTaxi.utils.ScreenUtils;
import com.velmelio.WQTaxi.utils.ToastUtil;
import com.velmelio.WQTaxi.utils.Utils;

public class DispatchFragment extends BaseFragment implements IDispatchTimerView<DispatchTimerP>, IOrderStateView<OrderStateP>, IDriverStateView<DriverStateP>, CusDriverWindow.OnClickListener {

    /**
     * Passed to each presenter's constructor, so the fragment and all four presenters read and
     * write this one object.
     */
    public DispatchData dispatchData=new DispatchData();

    /**
     * Created on first use by the getters below; read them through those getters, since each field
     * stays null until its getter runs.
     */
    public DispatchTimerP waitTimerP;
    public DriverStateP driverStateP;
    public OrderStateP orderStateP;
    public OrderStateReceivePresenter orderStateReceivePresenter;

    private CusHomeNavView cusToolbar;

    @BindView(R.id.fl_bottom)
    FrameLayout flBottom;
    @BindView(R.id.cus_driver_window)
    CusDriverWindow dispatchCusDriverView;
    private CusDispatchBottomView dispatchBottomView;
    /**
     * 上车点的文字框
     */
    private Marker startMarker;

    /**
     * 司机的位置
     */
    private Marker currentDriverMarker;
    /**
     * 判断是否是交通模式
     */
    private boolean isTraffic = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(bindLayoutId(), null);
        // Binding must come before initView and initData, which use flBottom and
        // dispatchCusDriverView.
        ButterKnife.bind(this, contentView);
        loadTextFont();
        initView();
        initData();
        getOrderStateReceiveP().registerBoardReceive();
        // getOrderDetail reads order_id from the netorderModel that initData copied out of the
        // arguments, so it has to follow initData.
        getOrderStateP().getOrderDetail(CacheUtils.getToken(getContext()), dispatchData.netorderModel.order_id);
        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered before the presenters are detached; each getter creates its
        // presenter if it was never used, so every detach call has an object to act on.
        getOrderStateReceiveP().unRegisterBoardReceive();
        getOrderStateP().detachView();
        getWaitTimerP().detachView();
        getDriverStateP().detachView();
        getOrderStateReceiveP().detachView();
    }

    private void initView() {
        initDispatchNav();
        initCusDispatchBottomView();
        getOrderStateP().initDispatchMapStatus();
    }

    private void initData() {
        dispatchData.orderStateManager=new OrderStateManager(this);
        dispatchCusDriverView.setListener(this);
        dispatchData.aMap = MapManager.getInstance().getAmap();

        Bundle arguments = getArguments();
        // With no arguments, netorderModel, orderParams and canBeReCreateOrder keep whatever
        // values DispatchData started with.
        if (arguments != null) {
            dispatchData.netorderModel = arguments.getParcelable("netordermodel");
            dispatchData.orderParams = arguments.getParcelable("orderparams");
            // The order counts as re-creatable only when build parameters were passed in under
            // "orderparams".
            if (dispatchData.orderParams == null) {
                dispatchData.canBeReCreateOrder = false;
            } else {
                dispatchData.canBeReCreateOrder = true;
            }
        }
    }

    private void initDispatchNav() {
        cusToolbar = ((HomeActivity) getActivity()).getCusToolbar();
        dispatchData.dispatchNavDto = new DispatchNavDto("", R.mipmap.ic_new_back, "", true);
        // Both toolbar callbacks forward to this fragment's own handlers; the left one passes
        // false, so the toolbar back button never opens the cancel dialog.
        dispatchData.dispatchNavDto.setClickListener(new BaseNavDto.ClickListener() {
            @Override
            public void onLeftClick() {
                //左边点击事件
                DispatchFragment.this.onLeftClick(false);
            }

            @Override
            public void onRightClick() {
                //右边点击事件
                DispatchFragment.this.onRightClick();
            }
        });
        // Must run after dispatchNavDto is assigned, since it pushes that DTO into the activity's
        // shared toolbar.
        updateDispatchNavStyle();
    }

    public void updateDispatchNavStyle() {
        getCusToolbar().setNavStyle(dispatchData.dispatchNavDto);
    }

    @Override
    public boolean onBackPressedCapture() {
        // Back is always consumed here; onLeftClick(true) then decides whether to close or to
        // offer cancelling.
        onLeftClick(true);
        return true;
    }

    @Override
    public void dispatchClose() {
        // The fragment is popped first, then RESULT_ORDERREFULSH is reported twice: as this
        // fragment's result and directly to HomeActivity under FROM_DISPATCH.
        Log.d("dispatch","dispatchClose: ");
        ((HomeActivity) getActivity()).popFragment();
        setFragmentResult(RESULT_ORDERREFULSH, getResultBundle());
        ((HomeActivity) getActivity()).onFragmentResult(FROM_DISPATCH, RESULT_ORDERREFULSH, getResultBundle());
    }

    public void dispatchToOrderDetial() {
        // The details activity is started before this fragment is popped, because
        // startActivityForResult on a Fragment needs it attached to its activity.
        startActivityForResult(new Intent(getContext(), OrderDetailsActivity.class).putExtra("order_id", dispatchData.netorderModel.order_id), 10006);
        ((HomeActivity) getActivity()).onFragmentResult(FROM_DISPATCH, RESULT_ORDERDETIAL, new Bundle());
        ((HomeActivity) getActivity()).popFragment();
    }

    /**
     * Lazy creation: the first call builds the presenter with the shared dispatchData and attaches
     * this fragment as its view; later calls return that instance. The three getters below follow
     * the same pattern.
     */
    public DispatchTimerP getWaitTimerP() {
        if (waitTimerP == null) {
            waitTimerP = new DispatchTimerP(getContext(),dispatchData);
            waitTimerP.attachView(this);
        }
        return waitTimerP;
    }

    public DriverStateP getDriverStateP() {
        if (driverStateP == null) {
            driverStateP = new DriverStateP(getContext(),dispatchData);
            driverStateP.attachView(this);
        }
        return driverStateP;
    }

    public OrderStateP getOrderStateP() {
        if (orderStateP == null) {
            orderStateP = new OrderStateP(getContext(),dispatchData);
            orderStateP.attachView(this);
        }
        return orderStateP;
    }

    public OrderStateReceivePresenter getOrderStateReceiveP() {
        if (orderStateReceivePresenter == null) {
            orderStateReceivePresenter = new OrderStateReceivePresenter(getContext(),dispatchData);
            orderStateReceivePresenter.attachView(this);
        }
        return orderStateReceivePresenter;
    }

    public CusHomeNavView getCusToolbar() {
        return cusToolbar;
    }

    public void initCusDispatchBottomView() {
        // Built in code, added to flBottom at full width and content height anchored to the
        // bottom, and kept GONE until setCusDispatchBottomVisable shows it.
        dispatchBottomView = new CusDispatchBottomView(getContext());
        flBottom.addView(dispatchBottomView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        dispatchBottomView.setVisibility(View.GONE);
    }

    public void setCusDispatchBottomVisable(boolean isShow) {
        if (isShow) {
            dispatchBottomView.setVisibility(View.VISIBLE);
        } else {
            dispatchBottomView.setVisibility(View.GONE);
        }
    }

    @Override
    public CusDispatchBottomView getDispatchBottomView() {
        return dispatchBottomView;
    }

    @Override
    public CusDriverWindow getDispatchCusDriverView() {
        return dispatchCusDriverView;
    }

    public void onLeftClick(boolean isDialog) {
        // With no order loaded neither the back press nor the toolbar button does anything.
        if (dispatchData == null || dispatchData.netorderModel == null) {
            return;
        }
        if (dispatchData != null && dispatchData.netorderModel != null) {
            // While the order is in ORDER_STATE_MAKED only the hardware back press (isDialog true)
            // reacts, by offering the cancel dialog, and the toolbar's left button does nothing;
            // in every other state both close the fragment.
            if (dispatchData.netorderModel.order_state == ORDER_STATE_MAKED) {
                if (isDialog) {
                    getOrderStateP().cancelOrderDialog4OrderMaked();
                }
            } else {
                dispatchClose();
            }
        }
    }
    public void onRightClick() {
        // In ORDER_STATE_MAKED the right button cancels at once with no prompt; in
        // ORDER_STATE_ROBBED it asks first through a dialog; any other state does nothing.
        switch (dispatchData.netorderModel.order_state) {
            case ORDER_STATE_MAKED:
                getOrderStateP().cancelOrder(CacheUtils.getToken(getContext()), dispatchData.netorderModel.order_id);
                break;
            case ORDER_STATE_ROBBED:
                getOrderStateP().cancelOrderDialog();
                break;
        }
    }
    /**
     * 提示：根据不同的订单类型，提示不同的信息
     * 0：叫车，1：预约。
     */
    public Spanned getDispatchBottomViewTextInfo() {
        Spanned sp;
        // Starts with the immediate ("现在") text, which stays when orderParams is missing or its
        // orderType matches neither constant.
        sp = HtmlUtils.mergeOrderTimeType(getContext().getResources().getString(R.string.color_bottom_window_tips), "现在", "");
        if (dispatchData != null && dispatchData.orderParams != null) {
            if (dispatchData.orderParams.orderType == ORDER_TYPE_REAL) {
                sp = HtmlUtils.mergeOrderTimeType(getContext().getResources().getString(R.string.color_bottom_window_tips), "现在", "");
            } else if (dispatchData.orderParams.orderType == ORDER_TYPE_BOOK) {
                // A reserveDate containing neither ':' nor '-' is taken as epoch milliseconds,
                // formatted by DateUtils.getTime and written back, so later calls skip the
                // conversion; a non-numeric value of that kind makes Long.parseLong throw
                // NumberFormatException.
                if (!dispatchData.orderParams.reserveDate.contains(":") && !dispatchData.orderParams.reserveDate.contains("-")) {
                    dispatchData.orderParams.reserveDate = DateUtils.getTime(Long.parseLong(dispatchData.orderParams.reserveDate));
                }
                // Booked orders show the reservation text, with the date passed to
                // DateUtils.getSomeDaysLaterDate together with the current time.
                sp = HtmlUtils.mergeOrderTimeType(getContext().getResources().getString(R.string.color_bottom_window_tips), "预约", DateUtils.getSomeDaysLaterDate(dispatchData.orderParams.reserveDate, System.currentTimeMillis()));
            }
        }
        return sp;
    }
    /**
     * 添加一个上车点加一个字的marker
     */
    public void addPassengerMarkerToScreenCenter(boolean isShow) {
        // Does nothing until both the map and the passenger start location are set.
        if (dispatchData.aMap != null) {
            if (dispatchData.startLocation != null) {
                // Removing first keeps at most one start marker on the map.
                removeStartMarker();
                LatLng latLng = new LatLng(dispatchData.startLocation.getLatitude(), dispatchData.startLocation.getLongitude());
                // isShow picks the inflated marker_start_point layout as the icon; otherwise the
                // plain ic_plan_start image is used.
                if (isShow) {
                    startMarker = dispatchData.aMap.addMarker(new MarkerOptions()
                            .position(latLng)
                            .icon(BitmapDescriptorFactory.fromView(View.inflate(getContext(), R.layout.marker_start_point, null)))
                    );
                } else {
                    startMarker = dispatchData.aMap.addMarker(new MarkerOptions()
                            .position(latLng)
                            .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_plan_start))
                    );
                }
                // Centres on the start point at zoom 15 with zero tilt and bearing, animated over
                // 800 ms.
                dispatchData.aMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 15f, 0, 0)), 800, null);
            }
        }
    }

    /**
     * 路线显示的中心点
     * @param bottomPadding 底部布局的高度
     */
    public void setPointCenter(int bottomPadding) {
        // 上部距离
        int upPadding = Utils.getPxFromId(getContext(), R.dimen.y100);
        //存在一个点居中
        int x = ScreenUtils.getScreenWidth(getContext()) / 2;
        // y is the middle of the band between upPadding from the top and bottomPadding from the
        // bottom: screen height 1920, bottomPadding 600 and upPadding 100 give (1920 - 600 + 100)
        // / 2 = 710.
        int y = (ScreenUtils.getScreenHeight(getContext()) - bottomPadding + upPadding) / 2;
        dispatchData.aMap.setPointToCenter(x, y);
    }

    public void removeStartMarker() {
        if (startMarker != null) {
            startMarker.remove();
            // Nulling the field lets a second call skip the removal.
            startMarker = null;
        }
    }
    @Override
    public void addDriverMarker() {
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromResource(R.mipmap.ic_taxi);
        // Needs both coordinates as non-empty strings; a non-numeric one makes Double.parseDouble
        // throw NumberFormatException.
        if (dispatchData != null && dispatchData.driverModel != null && !TextUtils.isEmpty(dispatchData.driverModel.latitude) && !TextUtils.isEmpty(dispatchData.driverModel.longitude)) {
            LatLng latLng = new LatLng(Double.parseDouble(dispatchData.driverModel.latitude), Double.parseDouble(dispatchData.driverModel.longitude));
            MarkerOptions markerOption = new MarkerOptions()
                    .icon(descriptor)
                    .position(latLng);
            // The previous driver marker is removed just before the new one is added, so repeated
            // calls move the taxi icon rather than stacking copies.
            removeDriverMarker();
            currentDriverMarker = dispatchData.aMap.addMarker(markerOption);
        }
    }
    public void removeDriverMarker() {
        if (currentDriverMarker != null) {
            currentDriverMarker.remove();
        }
    }
    @Override
    public void onLocation() {
        AMapLocation homeLocation = MapManager.getInstance().getHomeMapLocation();
        // Without a home location the camera stays put; otherwise it zooms to 18 on that point.
        if (homeLocation != null) {
            dispatchData.aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(homeLocation.getLatitude(), homeLocation.getLongitude()), 18f));
        }
    }
    @Override
    public void onTraffic() {
        // isTraffic mirrors both the map's traffic layer and the driver window's traffic button,
        // so each call flips all three together.
        if (!isTraffic) {
            dispatchData.aMap.setTrafficEnabled(true);
            getDispatchCusDriverView().setTrafficState(true);
            isTraffic = true;
        } else {
            dispatchData.aMap.setTrafficEnabled(false);
            getDispatchCusDriverView().setTrafficState(false);
            isTraffic = false;
        }
    }
    @Override
    public void onPay(int orderState) {
        // On quick orders only a trip that has ended (ORDER_STATE_DOWN) goes on to payment; every
        // other state is told to pay after the trip.
        if (dispatchData.netorderModel.quick == 1 && orderState != ORDER_STATE_DOWN) {
            showToast("行程结束后支付");
            return;
        }
        if (dispatchData.netorderModel.quick == 1 && orderState == ORDER_STATE_DOWN) {
            // AuthorityUtils decides from the order whether online payment may start; when it
            // refuses, the passenger is told to pay in cash.
            if (AuthorityUtils.getAuthority(dispatchData.netorderModel)) {
                getOrderStateP().orderToPay(CacheUtils.getToken(getContext()), dispatchData.netorderModel.order_id + "");
            } else {
                showToast("行程已结束，请现金支付");
            }
            return;
        }
        // On non-quick orders, states other than ORDER_STATE_DOWN are ignored without any message.
        if (dispatchData.netorderModel.quick == 0 && ORDER_STATE_DOWN == orderState) {
            if (AuthorityUtils.getAuthority(dispatchData.netorderModel)) {
                getOrderStateP().orderToPay(CacheUtils.getToken(getContext()), dispatchData.netorderModel.order_id + "");

            } else {
                showToast("行程已结束，请现金支付");
            }
        }
    }

    @Override
    public void setTokenInvalid(String msg) {
        // The dispatch screen is closed before the message is passed on to HomeActivity.
        dispatchClose();
        ((HomeActivity)getActivity()).setTokenInvalid(msg);
    }

    @Override
    public void showErrorTipMsg(String tip){
        int type = -1;
        // Tip strings are first mapped to codes 0 to 4; any other string leaves -1 and reaches the
        // default branch, showing nothing, while a null tip makes the string switch throw
        // NullPointerException.
        switch (tip) {
            case "error":
                type = 0;
                break;
            case "user_lock":
                type = 1;
                break;
            case "TokenChange":
                type = 2;
                break;
            case "TokenInvalid":
                type = 3;
                break;
            case "order_no_driver":
                type = 4;
                break;
        }
        switch (type) {
            case 0:
                ToastUtil.showToast(getContext(), "生成订单失败!");
                break;
            case 1:
                DialogHelper.show(getContext(), "", getContext().getString(R.string.user_lock), "", "确定", null);
                break;
            case 2:
                // Both token cases close the alive activities, each passing its own resource
                // string.
                AlivePagesHelper.closeActivityFromList(getContext(), getContext().getResources().getString(R.string.TOKEN_CHANGE));
                break;
            case 3:
                AlivePagesHelper.closeActivityFromList(getContext(), getContext().getResources().getString(R.string.TOKEN_INVALID));
                break;
            case 4:
                //附近无车辆
                ToastUtil.showToast(getContext(), "附近暂无司机!");
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each branch needs the request code and the result code to equal the same constant; the
        // cancel case shows a toast before closing, the payment case closes silently.
        if (requestCode == CANCEL_ORDER && resultCode == CANCEL_ORDER) {
            ToastUtil.showToast(getContext(), "订单已取消");
            dispatchClose();
        } else if (requestCode == GOTO_PAYMENT && resultCode == GOTO_PAYMENT) {
            dispatchClose();
        }
    }

    @Override
    public int bindLayoutId() {
        return R.layout.fragment_dispatch;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves every touch event unconsumed.
        return false;
    }
}
