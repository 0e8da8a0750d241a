/*
 * Puts the create-order screen into its "ready to call a car" state and submits the order from
 * that state. changeEnableCallCar sets the state flag on the shared CreateOrderData and enables
 * map gestures. It points MapManager's map-state callbacks at an EnableCallCarStatus, sets up the
 * toolbar, pin and bottom bar, and queries a price estimate. After 800 ms it fits the camera to
 * the start and end points. The price reply comes back asynchronously through a listener that
 * drives the view. callCreateOrder later hands the same shared model to the fragment's
 * create-order presenter.
 */
package com.velmelio.WQTaxi.business.createorder.presenter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.velmelio.WQTaxi.R;
import com.velmelio.WQTaxi.bean.LocationModel;
import com.velmelio.WQTaxi.bean.NetPriceBean;
import com.velmelio.WQTaxi.business.createorder.fragment.CreateOrderFragment;
import com.velmelio.WQTaxi.business.createorder.iview.IEnableCallCarView;
import com.velmelio.WQTaxi.business.createorder.mapstatus.EnableCallCarStatus;
import com.velmelio.WQTaxi.business.createorder.model.CreateOrderData;
import com.velmelio.WQTaxi.business.home.HomeActivity;
import com.velmelio.WQTaxi.common.fragment.BaseFragment;
import com.velmelio.WQTaxi.common.map.manager.MapManager;
import com.velmelio.WQTaxi.common.mvp.BasePresenter;
import com.velmelio.WQTaxi.mvp.contacts.IHomeContacts;
import com.velmelio.WQTaxi.mvp.model.HomeModel;
import com.velmelio.WQTaxi.utils.CacheUtils;
import com.velmelio.WQTaxi.utils.HtmlUtils;
import com.velmelio.WQTaxi.utils.Logger;
import com.velmelio.WQTaxi.utils.Utils;

public class EnableCallCarP<V extends IEnableCallCarView> extends BasePresenter<V>{

    /**
     * Created on the first call to changeEnableCallCarStatus and reused after that, so the same
     * listener object is registered each time.
     */
    private EnableCallCarStatus enableCallCarStatus;

    /**
     * Network model that performs both estimate requests; queryEstimatePrice does nothing if it is
     * null.
     */
    private IHomeContacts.IHomeModel homeModel = new HomeModel();

    /**
     * This default instance is replaced in the constructor by the caller's model, so every field
     * read here comes from that shared object.
     */
    private CreateOrderData createOrderDataModel = new CreateOrderData();

    public EnableCallCarP(Context context,CreateOrderData model) {
        super(context);
        this.createOrderDataModel = model;
        // Stores MapManager's map on the shared model so code holding the model reaches the same
        // map instance.
        this.createOrderDataModel.aMap = MapManager.getInstance().getAmap();
    }

    public void changeEnableCallCarStatus(){
        // The cast means the attached view must be a CreateOrderFragment.
        if (enableCallCarStatus == null) {
            enableCallCarStatus = new EnableCallCarStatus((CreateOrderFragment) getView());
        }
        MapManager.getInstance().setMapStateListener(enableCallCarStatus);
    }

    /**
     * 查询打车价格
     */
    private void queryEstimatePrice(String token, LocationModel start, LocationModel end, String reserveDate) {
        if (homeModel != null) {
            // Maps the reply to the view: "success" with data shows the price, while "success"
            // without data shows nothing. Token codes go to setTokenInvalid, and any other code or
            // non-price response shows null, so the view must treat null as "no price".
            IHomeContacts.IHomeModel.OnHomeModelRequestListener listener = new IHomeContacts.IHomeModel.OnHomeModelRequestListener() {
                @Override
                public void onComplete(Object response) {
                    if (response != null && response instanceof NetPriceBean) {
                        NetPriceBean priceBean = (NetPriceBean) response;
                        Logger.e("test" , "uploadPassengerArea code ------ " + priceBean.code);
                        // A switch on a String throws NullPointerException when the code is null,
                        // so the reply must carry a code.
                        switch (priceBean.code) {
                            case "success":
                                NetPriceBean.Data dataModel = priceBean.data;
                                if (dataModel != null) {
                                    // The reply is asynchronous and the view may be gone by then,
                                    // hence the null checks before every view call.
                                    if (getView() != null) {
                                        getView().showEstimatePrice(dataModel);
                                    }
                                }
                                break;
                            case "TokenChange":
                            case "TokenInvalid":
                                if (getView() != null) {
                                    getView().setTokenInvalid(priceBean.code);
                                }
                                break;
                            default:
                                if (getView() != null) {
                                    getView().showEstimatePrice(null);
                                }
                                break;
                        }
                    } else {
                        if (getView() != null) {
                            getView().showEstimatePrice(null);
                        }
                    }
                }
            };
            // A null or empty reserveDate selects the real-time estimate. For example, the
            // real-time branch of changeEnableCallCar passes null, while the booked branch passes
            // the model's reserveDate.
            if (TextUtils.isEmpty(reserveDate)) {
                //实时单
                homeModel.requestRealEstimatePrice(listener, token, start, end);
            } else {
                //预约单
                homeModel.requestBookEstimatePrice(listener, token, start, end, reserveDate);
            }
        }
    }


    /**
     * 切换到可叫车地图状态
     */
    public void changeEnableCallCar(int type) {
        // Set before posting the delayed zoom, which checks this flag, so a state change within
        // 800 ms cancels the camera fit.
        createOrderDataModel.createorderState = CreateOrderData.ENABLE_CALL_CAR_STATE;
        //重新调整地图视图状态
        MapManager.getInstance().getAmap().getUiSettings().setAllGesturesEnabled(true);
        //切换地图状态   切换到可叫车状态
        if (getView() != null) {
            // Only the status switch is guarded; the view calls below are not, so this method
            // expects an attached view.
            changeEnableCallCarStatus();
        }
        //延时设置地图视野范围,延时可防止获取控件宽高为0的情况
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // This runs 800 ms later and may outlive the view (the catch in the callee covers
                // a detached view) or the state, after a back press that moved the map home.
                if (createOrderDataModel.createorderState == CreateOrderData.ENABLE_CALL_CAR_STATE) {
                    setEnableCreateOrderZoomToSpan();
                }
            }
        }, 800);
        //设置导航栏
        getView().getCusToolbar().setNavStyle(createOrderDataModel.createOrderNavDto);
        getView().getCusToolbar().setOrderInfoVisable(false);

        //隐藏图钉
        getView().getIVMarker().setVisibility(View.GONE);
        LocationModel startLocation = createOrderDataModel.startLocation;
        LocationModel endLocation = createOrderDataModel.endLocation;
        // Only the two order types query a price, and only the real-time one writes the time
        // label. Any other value skips both, but the bottom bar is still configured below.
        switch (type) {
            case ORDER_TYPE_REAL:
                //现在
                queryEstimatePrice(CacheUtils.getToken(mContext), startLocation, endLocation, null);
                getView().getCreateOrderBottomView().setWhereReserveDate(HtmlUtils.mergeOrderTimeType(mContext.getResources().getString(R.string.color_bottom_window_tips), "现在", ""));
                break;
            case ORDER_TYPE_BOOK:
                //预约
                queryEstimatePrice(CacheUtils.getToken(mContext), startLocation, endLocation, createOrderDataModel.reserveDate);
                break;
        }

        //设置底部栏
        getView().getCreateOrderBottomView().setClickable(true);
        getView().getCreateOrderBottomView().setTopLayoutVisible(false);
        getView().getCreateOrderBottomView().setCallCarBtnVisible(true);
        getView().getCreateOrderBottomView().setWhereReserveDateVisible(true);
        getView().getCreateOrderBottomView().setCarBtnClickable(true);
        getView().getCreateOrderBottomView().setWhereStartClickable(false);
        getView().getCreateOrderBottomView().setWhereEndClickable(false);
        getView().getCreateOrderBottomView().setReserveTimeClickable(false);
    }

    /**
     * 切换到可叫车状态,默认应该重置地图缩放范围
     */
    private void setEnableCreateOrderZoomToSpan() {
        LocationModel start = createOrderDataModel.startLocation;
        LocationModel end = createOrderDataModel.endLocation;
        // With either point missing, no markers are drawn and the camera stays where it is.
        if (start != null && end != null) {
            try {
                LatLngBounds.Builder builder = LatLngBounds.builder();
                LatLng startLatLng = new LatLng(start.getLatitude(), start.getLongitude());
                LatLng endLatLng = new LatLng(end.getLatitude(), end.getLongitude());
                builder.include(startLatLng).include(endLatLng);
                // These casts require the view to be a BaseFragment hosted by HomeActivity; if
                // either cast fails, the catch block below handles it.
                int cusToolbarHight = ((HomeActivity) ((BaseFragment) getView()).getActivity()).getCusToolHight();
                //设置起止点maker
                getView().createStartMarker(startLatLng);
                getView().createEndMarker(endLatLng);
                // Padding is left, right, top, bottom. The top is toolbar height plus start-icon
                // height plus y110, which keeps the start marker clear of the toolbar. For
                // example, a 150 px toolbar, 60 px icon and 110 px y110 give 320 px; the bottom
                // uses the larger y700.
                MapManager.getInstance().getAmap().animateCamera(CameraUpdateFactory.newLatLngBoundsRect(builder.build(), Utils.getPxFromId(mContext, R.dimen.y110), Utils.getPxFromId(mContext, R.dimen.y110),
                        cusToolbarHight + getView().getStartMarker().getOptions().getIcon().getHeight() + Utils.getPxFromId(mContext, R.dimen.y110), Utils.getPxFromId(mContext, R.dimen.y700)));
            } catch (Throwable t) {
                // Any failure here is only logged, including a detached view, a missing icon or a
                // bad cast; markers created before the failure remain.
                t.printStackTrace();
            }
        }
    }

    /**
     * 创建订单
     *
     * @param homeActivity
     */
    public void callCreateOrder(HomeActivity homeActivity) {
        // The type comes from the shared model, not from the argument given to
        // changeEnableCallCar; any other value submits nothing.
        int type = createOrderDataModel.orderType;
        switch (type) {
            case ORDER_TYPE_REAL:
                //现在
                if (getView() != null) {
                    // The call button is disabled before submitting so another tap cannot send a
                    // second request.
                    getView().getCreateOrderBottomView().setCarBtnClickable(false);
                }
                //切换到创建订单地图状态
                ((CreateOrderFragment) getView()).getCreateOrderP().createOrder(createOrderDataModel.orderType, CacheUtils.getToken(mContext), 0, "", "", createOrderDataModel.startLocation, createOrderDataModel.endLocation, "", -1);
                break;
            case ORDER_TYPE_BOOK:
                //预约
                if (getView() != null) {
                    getView().getCreateOrderBottomView().setCarBtnClickable(false);
                }
                //切换到创建订单地图状态
                ((CreateOrderFragment) getView()).getCreateOrderP().createOrder(createOrderDataModel.orderType, CacheUtils.getToken(mContext), 0, "", "", createOrderDataModel.startLocation, createOrderDataModel.endLocation, createOrderDataModel.reserveDate, -1);
                break;
        }
    }

}
