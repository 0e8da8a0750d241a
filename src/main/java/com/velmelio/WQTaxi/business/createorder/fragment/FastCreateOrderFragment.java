/*
 * Hosts the quick ride-request screen: it inflates its layout once, adds a bottom control panel,
 * and acts as the view for three presenters that are created lazily and all receive the same
 * CreateOrderData instance. Panel clicks come back through the listener methods, which check
 * login, start location and pending orders before asking for confirmation and handing the request
 * to the fast-order presenter. Camera moves and the traffic layer go through the shared map held
 * by MapManager. Presenter errors arrive in showErrorTipMsg, which re-enables the request button
 * and then shows a message or closes pages for token problems.
 */
package com.velmelio.WQTaxi.business.createorder.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.velmelio.WQTaxi.R;
import com.velmelio.WQTaxi.business.createorder.iview.ICreateOrderView;
import com.velmelio.WQTaxi.business.createorder.iview.IFastCreateOrderView;
import com.velmelio.WQTaxi.business.createorder.iview.INearCarView;
import com.velmelio.WQTaxi.business.createorder.model.CreateOrderData;
import com.velmelio.WQTaxi.business.createorder.presenter.CreateOrderP;
import com.velmelio.WQTaxi.business.createorder.presenter.FastCreateOrderP;
import com.velmelio.WQTaxi.business.createorder.presenter.NearCarP;
import com.velmelio.WQTaxi.business.createorder.view.CusFastCreateOrderBottomView;
import com.velmelio.WQTaxi.business.home.HomeActivity;
import com.velmelio.WQTaxi.common.fragment.BaseFragment;
import com.velmelio.WQTaxi.common.map.manager.MapManager;
import com.velmelio.WQTaxi.helper.AlivePagesHelper;
import com.velmelio.WQTaxi.helper.DialogHelper;
import com.velmelio.WQTaxi.mvp.view.activity.LoginActivity;
import com.velmelio.WQTaxi.ui.PromptDialog;
import com.velmelio.WQTaxi.utils.ToastUtil;

public class FastCreateOrderFragment extends BaseFragment implements
        CusFastCreateOrderBottomView.OnFastCreateOrderListener,
        IFastCreateOrderView<FastCreateOrderP>,
        INearCarView<NearCarP>,
        ICreateOrderView<CreateOrderP>{

    @BindView(R.id.fl_bottom)
    FrameLayout flBottom;
    @BindView(R.id.tv_tipinfo)
    TextView tvTipInfo;

    /**
     * Single model passed to all three presenters; initData fills its aMap, and its startLocation
     * is checked before a request is confirmed.
     */
    private CreateOrderData createOrderDataModel = new CreateOrderData();

    private FastCreateOrderP fastCreateOrderP;
    private CreateOrderP createOrderP;
    private NearCarP nearCarP;

    /**
     * Cached root view: onCreateView inflates and binds only while this is null, so a recreated
     * view hierarchy reuses the same views and listeners.
     */
    protected View contentView;
    private BitmapDescriptor markBitmap;

    private CusFastCreateOrderBottomView cusFastCreateOrderBottomView;

    /**
     * Mirrors whether the map's traffic layer is on; it starts false and only onTrafficBtnClick
     * flips it.
     */
    private boolean  isTraffic=false;

    @Override
    public int bindLayoutId() {
        return R.layout.fragment_fastcreateorder;
    }

    /**
     * Creates the presenter on first call and attaches this fragment as its view; later calls
     * return the same object, so state held there survives view recreation.
     */
    public FastCreateOrderP getFastCreateOrderP() {
        if(fastCreateOrderP==null){
            fastCreateOrderP=new FastCreateOrderP(getContext(),createOrderDataModel);
            fastCreateOrderP.attachView(this);
        }
        return fastCreateOrderP;
    }

    /**
     * Same lazy pattern as getFastCreateOrderP, built on the shared createOrderDataModel.
     */
    public CreateOrderP getCreateOrderP() {
        if(createOrderP==null){
            createOrderP=new CreateOrderP(getContext(),createOrderDataModel);
            createOrderP.attachView(this);
        }
        return createOrderP;
    }

    /**
     * Same lazy pattern again; all three presenters get the one model instance.
     */
    public NearCarP getNearCarP() {
        if(nearCarP==null){
            nearCarP=new NearCarP(getContext(),createOrderDataModel);
            nearCarP.attachView(this);
        }
        return nearCarP;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps inflation, binding and initialisation to a single pass per fragment instance.
        if (contentView == null) {
            contentView = inflater.inflate(bindLayoutId(), null);
            ButterKnife.bind(this, contentView);
            // initView must run before initData, because the presenter call in initData may ask
            // for getCusFastCreateOrderBottomView, which returns null until the panel is built.
            initView();
            initData();
            //默认定位到家的位置
            moveCameraToHomeLocation();
        }
        return contentView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only when this fragment is on top of the fragment stack does it restore the fast-order
        // status and refresh the top address from the last point where map movement finished.
        if(mFragmentation.getTopFragment()!=null&&mFragmentation.getTopFragment() instanceof FastCreateOrderFragment){
            //恢复状态
            getFastCreateOrderP().changeFastCreateOrderStatus();
            //更新顶部位置信息  中心点肯定是刚才定位的地方
            getFastCreateOrderP().updateeLocationInfo(MapManager.getInstance().getMoveFinishLatLng());
        }
    }


    /**
     * 初始化View
     */
    private void initView() {
        initCusCreateOrderBottomView();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The map goes into the model before the first presenter call, so the model already holds
        // it when that presenter is created.
        createOrderDataModel.aMap=MapManager.getInstance().getAmap();
        //初始化快速下单状态
        getFastCreateOrderP().changeFastCreateOrderStatus();
    }

    /**
     * 初始化快速下单Bottom View
     */
    private void initCusCreateOrderBottomView() {
        // The panel is built in code and pinned to the bottom of flBottom at full width and its
        // own height; this fragment receives its clicks.
        cusFastCreateOrderBottomView = new CusFastCreateOrderBottomView(getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;
        flBottom.addView(cusFastCreateOrderBottomView, layoutParams);
        cusFastCreateOrderBottomView.setOnFastCreateOrderClickListener(this);
    }

    public void setTvTipInfo(String info){
        // tvTipInfo is null before binding or after unbind, so presenter calls at those times do
        // nothing.
        if(tvTipInfo!=null){
            tvTipInfo.setText(info);
        }

    }


    /**
     * 默认手机定位的地方  无有动画
     */
    public void moveCameraToHomeLocation4NoAnimate() {
        AMapLocation mapLocation=MapManager.getInstance().getHomeMapLocation();
        // With no home location the camera stays put; otherwise it jumps at once to zoom 15 with
        // no tilt and no bearing.
        if(mapLocation!=null){
            MapManager.getInstance().getAmap().moveCamera(CameraUpdateFactory.
                    newCameraPosition( new CameraPosition(new LatLng(mapLocation.getLatitude(),
                            mapLocation.getLongitude()),15,0,0)));
        }
    }



    @Override
    public CusFastCreateOrderBottomView getCusFastCreateOrderBottomView() {
        return cusFastCreateOrderBottomView;
    }

    /**
     * 快速下单
     */
    @Override
    public void onFastCallCarBtnClick() {
        // Guards run in order: not logged in, no start location, then an order already waiting;
        // each stops the request with the login screen or a dialog.
        if(!checkIsLogin()){
            // Started from the activity, so the login result reaches the activity's
            // onActivityResult rather than this fragment.
            getActivity().startActivityForResult(new Intent(getContext(), LoginActivity.class), LOGIN);
            return;
        }
        if(createOrderDataModel.startLocation == null){
            DialogHelper.show(getContext(),"提示","1.请检查网络连接<br>2.请开启定位权限","","确定",null);
            return;
        }
        if (getFastCreateOrderP().hasOrderMakedCount()) {
            DialogHelper.show(getContext(),"提示",getContext().getString(R.string.Has_Wait_Order),"","确定",null);
            return;
        }
        // Builds HTML for the confirmation dialog, with the start address name quoted and in bold.
        StringBuilder stringBuilder=new StringBuilder("");
        stringBuilder.append("确定在 <font color='#323232'><strong>")
                .append("“"+createOrderDataModel.startLocation.getName()+"”")
                .append("</strong></font>叫车?");
        DialogHelper.show(getContext(), "提示", stringBuilder.toString(), "取消", "确定", new PromptDialog.OnClickListener() {
            @Override
            public void positive() {
                // Requires the hosting activity to be a HomeActivity; the cast throws otherwise.
                getFastCreateOrderP().callFastCreateOrder((HomeActivity) getBaseActivity());
            }

            @Override
            public void negative() {

            }
        });
    }

    @Override
    public void onLocationBtnClick() {
        moveCameraToHomeLocation();
    }

    @Override
    public void onTrafficBtnClick() {
        // Each click flips the map layer, the panel's traffic icon and isTraffic together so the
        // three stay in step.
        if(!isTraffic){
            MapManager.getInstance().getAmap().setTrafficEnabled(true);
            cusFastCreateOrderBottomView.setTrafficState(true);
            isTraffic=true;
        }else{
            MapManager.getInstance().getAmap().setTrafficEnabled(false);
            cusFastCreateOrderBottomView.setTrafficState(false);
            isTraffic=false;
        }

    }

    public void moveCameraToHomeLocation() {
        AMapLocation mapLocation= MapManager.getInstance().getHomeMapLocation();
        if(mapLocation!=null){
            // Same target and zoom as the no-animation version, but animated over 1000 ms with no
            // completion callback.
            MapManager.getInstance().getAmap().animateCamera(CameraUpdateFactory.
                    newCameraPosition( new CameraPosition(new LatLng(mapLocation.getLatitude(),
                            mapLocation.getLongitude()),15,0,0)),1000, null);
        }
    }

    public void moveCameraToLastFinishLocation4NoAnimate() {
        // Returns the camera to the last point recorded when map movement finished; a null point
        // leaves the camera where it is.
        LatLng latLng=MapManager.getInstance().getMoveFinishLatLng();
        if(latLng!=null){
            MapManager.getInstance().getAmap().moveCamera(CameraUpdateFactory.
                    newCameraPosition( new CameraPosition(new LatLng(latLng.latitude,
                            latLng.longitude),15,0,0)));
        }
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves every touch unconsumed, so it passes on to other handlers.
        return false;
    }

    @Override
    public BitmapDescriptor getTaxiMarkBitmap() {
        // The taxi marker icon is rendered from a layout on first use and the same descriptor is
        // reused afterwards.
        if(markBitmap==null){
            markBitmap= BitmapDescriptorFactory.fromView(View.inflate(getContext(), R.layout.marker_taxi, null));
        }
        return markBitmap;
    }

    @Override
    public void setTokenInvalid(String info) {
        ((HomeActivity)getActivity()).setTokenInvalid(info);
    }

    @Override
    public void showErrorTipMsg(String errorInfo) {
        // The request button is re-enabled before any message, for every code; unknown codes get
        // nothing more. errorInfo must not be null, since a switch on a null String throws
        // NullPointerException.
        getCusFastCreateOrderBottomView().setFastCreateOrderBtnEnable(true);
        switch (errorInfo) {
            case "error":
                ToastUtil.showToast(getContext(), "生成订单失败!");
                break;
            case "order_no_driver":
                ToastUtil.showToast(getContext(), "附近暂无司机!");
                break;
            case "user_lock":
                DialogHelper.show(getContext(),"",getContext().getString(R.string.user_lock),"","确定",null);
                break;
            case "TokenInvalid":
                // Both token codes close the tracked pages with a message from resources; they
                // differ only in the text.
                AlivePagesHelper.closeActivityFromList(getContext(), getContext().getResources().getString(R.string.TOKEN_INVALID));
                break;
            case "TokenChange":
                AlivePagesHelper.closeActivityFromList(getContext(), getContext().getResources().getString(R.string.TOKEN_CHANGE));
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
