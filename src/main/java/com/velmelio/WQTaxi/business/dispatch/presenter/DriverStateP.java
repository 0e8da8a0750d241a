/*
 * Tracks the assigned driver while an order is dispatched. It copies driver details between the
 * order model and the push model in the shared DispatchData. When the timer presenter asks, it
 * polls the driver position, stores it and refreshes the screen through the order state manager.
 * It also starts asynchronous drive route searches from the driver to the pickup point or to the
 * destination. The result returns through the dispatch map state into onDriveRouteSearched, which
 * shows distance and time and, during the trip, draws the route.
 */
package com.velmelio.WQTaxi.business.dispatch.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.velmelio.WQTaxi.R;
import com.velmelio.WQTaxi.bean.DriverInfoModel;
import com.velmelio.WQTaxi.bean.DriverPositionModel;
import com.velmelio.WQTaxi.bean.NetOrderModel;
import com.velmelio.WQTaxi.bean.PushMsgModel;
import com.velmelio.WQTaxi.business.dispatch.fragment.DispatchFragment;
import com.velmelio.WQTaxi.business.dispatch.iview.IDriverStateView;
import com.velmelio.WQTaxi.business.dispatch.model.DispatchData;
import com.velmelio.WQTaxi.business.dispatch.service.OrderStateManager;
import com.velmelio.WQTaxi.business.home.HomeActivity;
import com.velmelio.WQTaxi.common.map.manager.MapManager;
import com.velmelio.WQTaxi.common.mvp.BasePresenter;
import com.velmelio.WQTaxi.mvp.contacts.IHomeContacts;
import com.velmelio.WQTaxi.mvp.model.HomeModel;
import com.velmelio.WQTaxi.ui.amap.DrivingRouteOverlay;
import com.velmelio.WQTaxi.utils.AuthorityUtils;
import com.velmelio.WQTaxi.utils.CacheUtils;
import com.velmelio.WQTaxi.utils.HtmlUtils;

public class DriverStateP<V extends IDriverStateView> extends BasePresenter<V> {

    /**
     * The single route overlay on the map: replaced on each trip-phase route result and removed by
     * the map state on exit.
     */
    private DrivingRouteOverlay drivingRouteOverlay;

    private IHomeContacts.IHomeModel homeModel = new HomeModel();
    /**
     * True until the first drawn route has zoomed the map to fit it; later redraws leave the
     * camera where it is.
     */
    private boolean isFirstNavi = true;

    private DispatchData dispatchData;

    /**
     * The manager is created only when the shared data has none, so presenters built on the same
     * DispatchData share one manager. The cast needs the view to be a DispatchFragment.
     */
    public DriverStateP(Context context, DispatchData dispatchData) {
        super(context);
        this.dispatchData = dispatchData;

        if (this.dispatchData != null && this.dispatchData.orderStateManager == null) {
            this.dispatchData.orderStateManager = new OrderStateManager((DispatchFragment) getView());
        }
    }

    /**
     * 获取驾驶员，车牌号 ，车辆类型
     */
    public void initDriverModelData() {
        // The model is built only once, so later calls keep the existing one, including the
        // position stored by the poll. The method needs netorderModel to be set.
        if (dispatchData.driverModel != null) {
            return;
        }
        NetOrderModel netorderModel = dispatchData.netorderModel;
        dispatchData.driverModel = new DriverInfoModel();
        dispatchData.driverModel.driverPin = netorderModel.order_driver_pin;
        dispatchData.driverModel.carType = netorderModel.driver_car_type;
    }

    /**
     * 负责将订单信息获取的司机等信息进行获取，放到推送实体里面，供推送接口调用
     */
    public void initDriverPushModelData() {
        if (dispatchData.netorderModel == null) {
            return;
        }
        NetOrderModel netorderModel = dispatchData.netorderModel;
        // order_state is turned into a string here; updateNetOrderDriverMsg parses it back with
        // Integer.parseInt.
        dispatchData.pushMsgModel = new PushMsgModel(netorderModel.driver_carplate,
                netorderModel.company_name, netorderModel.driver_name, netorderModel.driver_phone,
                netorderModel.driver_photo, netorderModel.order_id, netorderModel.order_state + "",
                netorderModel.order_driver_type, netorderModel.brandBrandName,
                netorderModel.brandModelName, netorderModel.brandColourName, netorderModel.order_driver_pin);
    }

    /**
     * 控制附近车辆显示
     */
    public void isVisableNearCar(boolean isShow) {
        // Both casts assume the view is a DispatchFragment in HomeActivity; they run only while it
        // is attached.
        boolean nowOrderDispatch = isViewAttached() && ((HomeActivity) ((DispatchFragment) getView()).getActivity()).getFastCreateOrderFragment() != null;
        boolean preOrderDispatch = isViewAttached() && ((HomeActivity) ((DispatchFragment) getView()).getActivity()).getCreateOrderFragment() != null;

        // quick selects the creation screen: 0 uses the create-order fragment and 1 the fast one.
        // For example, quick 1 with no fast fragment present changes nothing.
        int quick = dispatchData.netorderModel.quick;

        if (isViewAttached() && quick == 0 && preOrderDispatch) {
            ((HomeActivity) ((DispatchFragment) getView()).getActivity()).getCreateOrderFragment().getNearCarP().setVisableNearCarList(isShow);
        } else if (isViewAttached() && quick == 1 && nowOrderDispatch) {
            ((HomeActivity) ((DispatchFragment) getView()).getActivity()).getFastCreateOrderFragment().getNearCarP().setVisableNearCarList(isShow);
        }
    }

    /**
     * 通过推送更新司机等信息
     */
    public void updateNetOrderDriverMsg() {
        // Only non-empty push fields are copied, so a push that omits a value keeps the order's
        // current one; for example, an empty driver_phone keeps the old number. Some names differ:
        // driver_company goes to company_name and driver_pin goes to order_driver_pin.
        PushMsgModel pushMsgModel = dispatchData.pushMsgModel;
        if (pushMsgModel == null) return;
        if (!TextUtils.isEmpty(pushMsgModel.driver_photo)) {
            dispatchData.netorderModel.driver_photo = pushMsgModel.driver_photo;
        }
        if (!TextUtils.isEmpty(pushMsgModel.driver_name)) {
            dispatchData.netorderModel.driver_name = pushMsgModel.driver_name;
        }
        if (!TextUtils.isEmpty(pushMsgModel.driver_carplate)) {
            dispatchData.netorderModel.driver_carplate = pushMsgModel.driver_carplate;
        }
        if (!TextUtils.isEmpty(pushMsgModel.driver_company)) {
            dispatchData.netorderModel.company_name = pushMsgModel.driver_company;
        }
        if (!TextUtils.isEmpty(pushMsgModel.driver_brand_brand)) {
            dispatchData.netorderModel.driver_brand_brand = pushMsgModel.driver_brand_brand;
        }
        if (!TextUtils.isEmpty(pushMsgModel.driver_brand_colour)) {
            dispatchData.netorderModel.driver_brand_colour = pushMsgModel.driver_brand_colour;
        }
        if (!TextUtils.isEmpty(pushMsgModel.driver_brand_model)) {
            dispatchData.netorderModel.driver_brand_model = pushMsgModel.driver_brand_model;
        }
        // A non-numeric order_state makes Integer.parseInt throw NumberFormatException, which
        // stops the copy here and leaves the later fields unchanged.
        if (!TextUtils.isEmpty(pushMsgModel.order_state)) {
            dispatchData.netorderModel.order_state = Integer.parseInt(pushMsgModel.order_state);
        }
        if (!TextUtils.isEmpty(pushMsgModel.driver_pin)) {
            dispatchData.netorderModel.order_driver_pin = pushMsgModel.driver_pin;
        }
        if (!TextUtils.isEmpty(pushMsgModel.driver_phone)) {
            dispatchData.netorderModel.driver_phone = pushMsgModel.driver_phone;
        }
        if (!TextUtils.isEmpty(pushMsgModel.driver_car_type)) {
            dispatchData.netorderModel.driver_car_type = pushMsgModel.driver_car_type;
        }
    }

    /**
     * 更新订单附属的司机实体信息，司机大头针刷新时所使用
     */
    public void updateDriveModeData(NetOrderModel netOrderModel) {
        // Needs driverModel to exist, as initDriverModelData makes it; otherwise a
        // NullPointerException is thrown.
        dispatchData.driverModel.driverPin = netOrderModel.order_driver_pin;
        dispatchData.driverModel.carType = netOrderModel.driver_car_type;
    }


    /**
     * 行程结束后，有支付权限则去支付，否则提示现金支付
     */
    public void orderStateDownFinishBygetOrder() {
        // Skipped without a view. Otherwise AuthorityUtils decides from the order whether the pay
        // request is sent or the rider is told to pay in cash.
        if (getView() == null) {
            return;
        }
        if (AuthorityUtils.getAuthority(dispatchData.netorderModel)) {
            ((DispatchFragment) getView()).getOrderStateP().orderToPay(CacheUtils.getToken(mContext), dispatchData.netorderModel.order_id);
        } else {
            ((DispatchFragment) getView()).showToast("行程已结束，请现金支付");
        }
    }

    /**
     * 行程完成，仅做界面显示
     */
    public void orderStateDownFinishByPush() {
        // Only updates the window and shows a toast; no request is sent.
        if (getView() != null) {
            getView().getDispatchCusDriverView().setStateChangedToComplete();
            ((DispatchFragment) getView()).showToast("行程已完成");
        }
    }

    /**
     * The field stays set, so a second call removes the same overlay again; onDriveRouteSearched
     * calls this before drawing a new overlay.
     */
    public void removeDrivingRouteOverlay() {
        if (drivingRouteOverlay != null) {
            drivingRouteOverlay.removeFromMap();
        }
    }

    /**
     * Does nothing without a token or driver pin; the answer arrives in the listener after this
     * call has returned.
     */
    public void getDriverPosition(String token, String driverPin) {
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(driverPin)) {
            return;
        }
        homeModel.getDriverPosition(new IHomeContacts.IHomeModel.DriverPositionListener() {
            @Override
            public void onComplete(DriverPositionModel model) {
                // The server's code string is mapped to a number first, and any unknown string
                // stays -1 and is ignored. For example, "TokenChange" becomes 2 and, like 3, is
                // passed to the view in its original string form.
                int code = -1;
                switch (model.code) {
                    case "success":
                        code = 0;
                        break;
                    case "error":
                        code = 1;
                        break;
                    case "TokenChange":
                        code = 2;
                        break;
                    case "TokenInvalid":
                        code = 3;
                        break;
                    default:
                        break;
                }
                switch (code) {
                    case 0:
                        //更新到订单实体里面
                        dispatchData.driverModel.latitude = model.data.lat;
                        dispatchData.driverModel.longitude = model.data.lon;
                        dispatchData.orderStateManager.refreshOrderData(dispatchData.netorderModel.order_state);//更改界面
                        break;
                    // An error answer is dropped without any message.
                    case 1:

                        break;
                    case 2:
                    case 3:
                        if (getView() != null) {
                            getView().setTokenInvalid(model.code);
                        }
                        break;
                    default:
                        break;
                }
            }
        }, token, driverPin);
    }

    /**
     * 司机位置实时刷新
     * 当订单被抢
     */
    public void addOrderStateRobbedRoute() {
        // Needs both models and all four coordinates as non-empty strings; they are parsed with
        // Double.parseDouble, so non-numeric text throws NumberFormatException.
        if (dispatchData.netorderModel == null || dispatchData.driverModel == null) {
            return;
        }
        if (TextUtils.isEmpty(dispatchData.driverModel.latitude) || TextUtils.isEmpty(dispatchData.driverModel.longitude)
                || TextUtils.isEmpty(dispatchData.netorderModel.order_start_lat) || TextUtils.isEmpty(dispatchData.netorderModel.order_start_lon)) {
            return;
        }
        //已经被抢，绘制司机和乘客直接的路径规划
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                new LatLonPoint(Double.parseDouble(dispatchData.driverModel.latitude), Double.parseDouble(dispatchData.driverModel.longitude)),
                new LatLonPoint(Double.parseDouble(dispatchData.netorderModel.order_start_lat), Double.parseDouble(dispatchData.netorderModel.order_start_lon)));
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 2, null, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
        // The search only starts here; DispatchMapStatus forwards route results to
        // onDriveRouteSearched.
        MapManager.getInstance().getRouteSearch().calculateDriveRouteAsyn(query);
    }

    /**
     * 司机位置实时刷新
     * 执行订单进度情况下
     */
    public void addOrderStateDownRoute() {
        // Same checks as addOrderStateRobbedRoute, but the target is the order's end point instead
        // of its start.
        if (dispatchData.netorderModel == null || dispatchData.driverModel == null) {
            return;
        }
        if (TextUtils.isEmpty(dispatchData.driverModel.latitude) || TextUtils.isEmpty(dispatchData.driverModel.longitude)
                || TextUtils.isEmpty(dispatchData.netorderModel.order_end_lat) || TextUtils.isEmpty(dispatchData.netorderModel.order_end_lon)) {
            return;
        }
        //绘制司机到终点的路径规划
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                new LatLonPoint(Double.parseDouble(dispatchData.driverModel.latitude), Double.parseDouble(dispatchData.driverModel.longitude)),
                new LatLonPoint(Double.parseDouble(dispatchData.netorderModel.order_end_lat), Double.parseDouble(dispatchData.netorderModel.order_end_lon)));
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 2, null, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
        MapManager.getInstance().getRouteSearch().calculateDriveRouteAsyn(query);
    }

    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int rCode) {
        // Any rCode other than 1000 is dropped silently, while an empty path list shows a no-data
        // toast instead.
        if (rCode != 1000) {
            return;
        }
        if (driveRouteResult == null || driveRouteResult.getPaths() == null || driveRouteResult.getPaths().size() == 0) {
            if (getView() != null) {
                ((DispatchFragment) getView()).showToast("对不起，没有搜索到相关数据");
            }
            return;
        }
        // Only the first path is used, for both the text and the drawing.
        DrivePath drivePath = driveRouteResult.getPaths().get(0);
        if (getView() != null) {
            // The text follows the order state. Robbed shows distance and time from the driver to
            // the rider, the trip state shows them to the destination, and arrived shows a fixed
            // pay prompt. Any other state leaves the text unchanged.
            if (dispatchData.netorderModel.order_state == ORDER_STATE_ROBBED) {//已被抢单
                getView().getDispatchCusDriverView().setDisAndTimeInfo(HtmlUtils.mergeOrderEstimatedTime("距您", mContext.getResources().getString(R.string.color_bottom_window_tips), drivePath.getDistance(), drivePath.getDuration()));
            } else if (dispatchData.netorderModel.order_state == ORDER_STATE_UP) {//正在行程中
                getView().getDispatchCusDriverView().setDisAndTimeInfo(HtmlUtils.mergeOrderEstimatedTime("距离", mContext.getResources().getString(R.string.color_bottom_window_tips), drivePath.getDistance(), drivePath.getDuration()));
            } else if (dispatchData.netorderModel.order_state == ORDER_STATE_DOWN) {//已到达目的地
                getView().getDispatchCusDriverView().setDisInfo("已到达目的地，请支付订单");
            }
        }
        // The old overlay is removed in every state, so no route stays on the map once the order
        // leaves the trip state.
        removeDrivingRouteOverlay();
        if (dispatchData.netorderModel.order_state == ORDER_STATE_UP) {//正在行程中
            // A new overlay is drawn only during the trip; for a robbed order only the text is
            // updated.
            drivingRouteOverlay = new DrivingRouteOverlay(mContext, dispatchData.aMap, drivePath, driveRouteResult.getStartPos(), driveRouteResult.getTargetPos(), null);//绘制路线图
            drivingRouteOverlay.setNodeIconVisibility(false);
            drivingRouteOverlay.setIsColorfulline(true);
            drivingRouteOverlay.removeFromMap();
            drivingRouteOverlay.addToMap();
            // The map zooms to the route only on the first draw, so the 10 s position refreshes do
            // not reset the user's view.
            if (isFirstNavi && drivingRouteOverlay != null) {
                drivingRouteOverlay.zoomToSpan();
                isFirstNavi = false;
            }
        }
    }

}
