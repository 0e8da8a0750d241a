/*
 * Presenter that creates real-time and reservation orders and re-creates orders that a driver
 * cancelled. createOrder sends the request through the home model. Its callback copies region, car
 * type, passenger and time fields from the server's call parameters into the returned order and
 * adds that order to the current order list. It then hands the order and a built parameters bean
 * to createOrderCallBack, which stores the bean in the shared CreateOrderData and opens the
 * dispatch screen on HomeActivity. The cancelled-order dialog rebuilds the request from a
 * NetOrderModel and loops back into createOrder.
 */
package com.velmelio.WQTaxi.business.createorder.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.services.core.LatLonPoint;
import com.velmelio.WQTaxi.bean.BuildOrderParamsBean;
import com.velmelio.WQTaxi.bean.LocationModel;
import com.velmelio.WQTaxi.bean.NetOrderModel;
import com.velmelio.WQTaxi.bean.OrderCreateModel;
import com.velmelio.WQTaxi.bean.SimplePoiItem;
import com.velmelio.WQTaxi.business.createorder.iview.ICreateOrderView;
import com.velmelio.WQTaxi.business.createorder.model.CreateOrderData;
import com.velmelio.WQTaxi.business.home.HomeActivity;
import com.velmelio.WQTaxi.common.fragment.BaseFragment;
import com.velmelio.WQTaxi.common.map.manager.MapManager;
import com.velmelio.WQTaxi.common.mvp.BasePresenter;
import com.velmelio.WQTaxi.helper.CurrentOrderListHelper;
import com.velmelio.WQTaxi.helper.DialogHelper;
import com.velmelio.WQTaxi.mvp.contacts.IHomeContacts;
import com.velmelio.WQTaxi.mvp.model.HomeModel;
import com.velmelio.WQTaxi.ui.PromptDialog;
import com.velmelio.WQTaxi.utils.CacheUtils;
import com.velmelio.WQTaxi.utils.DateUtils;
import com.velmelio.WQTaxi.utils.Logger;

public class CreateOrderP<V extends ICreateOrderView> extends BasePresenter<V> {

    /**
     * Model that performs the create-order network requests; their results come back through
     * OnHomeModelRequestListener.onComplete.
     */
    private IHomeContacts.IHomeModel homeModel = new HomeModel();

    /**
     * Replaced in the constructor by the instance passed in, so this presenter writes into the
     * same CreateOrderData that its caller holds.
     */
    private CreateOrderData createOrderDataModel = new CreateOrderData();

    public CreateOrderP(Context context, CreateOrderData createOrderDataModel) {
        super(context);
        this.createOrderDataModel = createOrderDataModel;
        // Puts the MapManager singleton's map into the shared data, so every holder of this
        // CreateOrderData reads the same map.
        this.createOrderDataModel.aMap = MapManager.getInstance().getAmap();
    }

    /**
     * 功能描述：创建实时订单和预约订单
     */
    public void createOrder(final int orderType, final String token, final int quick, final String order_name, final String order_phone, final LocationModel startLocation, final LocationModel endLocation, final String reserveDate, final int hour) {

        // Built anew on each call so that the anonymous callback captures this call's arguments;
        // on success they are repacked into a BuildOrderParamsBean with the source "client".
        IHomeContacts.IHomeModel.OnHomeModelRequestListener onHomeModelRequestListener = new IHomeContacts.IHomeModel.OnHomeModelRequestListener() {
            @Override
            public void onComplete(Object object) {
                // Results that are not an OrderCreateModel show a generic error. Codes other than
                // success and the two token codes go to the view's error tip.
                if (object != null && object instanceof OrderCreateModel) {
                    OrderCreateModel createModel = (OrderCreateModel) object;
                    if (getView() != null) {
                        // When the view is detached, the result is dropped and only logged.
                        switch (createModel.code) {
                            case "success":
                                createOrderDataModel.isFirstUploadArea = true;//点击下单后，当次上传的定位不执行此方法，标记为第一次
                                BuildOrderParamsBean orderCreateBean = new BuildOrderParamsBean(createModel.data.order.order_id, orderType, quick, token, "client", "0", reserveDate, hour, order_name, order_phone, startLocation, endLocation);

                                NetOrderModel currentOrderModel = createModel.data.order;
                                //由于call_param返回了和java内的字段不一致，所以需要转换下
                                OrderCreateModel.CallTypeModel callTypeModel = createModel.data.call_param;
                                currentOrderModel.startCounty = callTypeModel.startCounty;//区
                                currentOrderModel.startCity = callTypeModel.startCity;//市
                                currentOrderModel.startProvince = callTypeModel.startProvince;//省
                                currentOrderModel.endCity = callTypeModel.endCity;
                                currentOrderModel.endCounty = callTypeModel.endCounty;
                                currentOrderModel.endProvince = callTypeModel.endProvince;
                                currentOrderModel.driver_car_type = callTypeModel.callType;
                                currentOrderModel.order_for_name = callTypeModel.forName;
                                currentOrderModel.order_for_phone = callTypeModel.forTel;
                                // The reservation date string is stored as its long time in text
                                // form. reCreateOrder4HomeOrderInfo later parses it with
                                // Long.parseLong and turns it back into a date string with
                                // DateUtils.getTime. An empty date leaves order_realdate as the
                                // server sent it.
                                if (!TextUtils.isEmpty(callTypeModel.reserveDate)) {
                                    currentOrderModel.order_realdate = "" + DateUtils.getLongTime(callTypeModel.reserveDate);
                                }
                                // Only a positive hour overrides order_continue; a value of 0 or
                                // less keeps the server's value.
                                if (callTypeModel.hour > 0) {
                                    currentOrderModel.order_continue = callTypeModel.hour;
                                }
                                // The order joins the current order list before the dispatch
                                // screen opens.
                                CurrentOrderListHelper.addOrderToCurrent(currentOrderModel);
                                createOrderCallBack(orderCreateBean, currentOrderModel, createModel.code);
                                break;
                            case "TokenChange":
                            case "TokenInvalid":
                                if (getView() != null)
                                    getView().setTokenInvalid(createModel.code);
                                break;
                            // Passing a null bean makes createOrderCallBack show the code as the
                            // error message.
                            default:
                                createOrderCallBack(null, null, createModel.code);
                                break;
                        }
                    }
                    Logger.e("test", "createOrder code ------ " + createModel.code);
                } else {
                    if (getView() != null)
                        getView().showErrorTipMsg("error");
                }
            }
        };

        // 0：实时订单，1：预约订单
        switch (orderType) {
            // Only these two types send a request; any other orderType sends nothing, and the
            // callback never fires. A real-time order sends quick, and a reservation order sends
            // reserveDate; neither sends hour, which is used only in the bean built on success.
            case ORDER_TYPE_REAL:
                homeModel.requestCreateRealOrder(onHomeModelRequestListener, quick, token, order_name, order_phone, startLocation, endLocation);
                break;
            case ORDER_TYPE_BOOK:
                homeModel.requestCreateBookOrder(onHomeModelRequestListener, token, order_name, order_phone, startLocation, endLocation, reserveDate);
                break;
        }
    }

    /**
     * A null orderCreateBean signals failure, and message is then shown as the error;
     * currentOrderModel is read only on success.
     */
    private void createOrderCallBack(BuildOrderParamsBean orderCreateBean, NetOrderModel currentOrderModel, String message) {
        if (orderCreateBean == null) {
            if (getView() != null)
                getView().showErrorTipMsg(message);
            return;
        }
        createOrderDataModel.orderParamsBean = orderCreateBean;

        // The end point saved through addPoiItemToSP comes from the shared data's endLocation, not
        // from createOrder's arguments; when that field is null, nothing is saved.
        if (createOrderDataModel.endLocation != null) {
            SimplePoiItem simplePoiItem = new SimplePoiItem("", createOrderDataModel.endLocation.getName(), createOrderDataModel.endLocation.getAddress(), new LatLonPoint(createOrderDataModel.endLocation.getLatitude(), createOrderDataModel.endLocation.getLongitude()));
            simplePoiItem.addPoiItemToSP(mContext);
        }
        // The view must be a BaseFragment whose activity is a HomeActivity; otherwise these casts
        // throw ClassCastException.
        if (getView() != null) {
            ((HomeActivity) ((BaseFragment) getView()).getBaseActivity()).addDispatchFragment(currentOrderModel,createOrderDataModel.orderParamsBean);
        }
    }

    /*-------------------------订单信息页（首页）-----------------------------*/
    public void reCreateOrder4HomeOrderInfo(Context context) {
        // Shows a one-button notice that the driver cancelled the order and the user should order
        // again; no click listener is passed.
        DialogHelper.show(context, "提示", "您的订单被司机取消，请重新下单", "", "确定", null);
    }

    /**
     * Asks whether to re-order a trip the driver cancelled, naming its end point in the message;
     * an end point of Airport gives 去往"Airport"的订单被司机取消，是否重新下单？. A null order shows nothing.
     */
    public void reCreateOrder4HomeOrderInfo(final NetOrderModel order) {
        if (order == null)
            return;

        String tip = "去往\"" + order.order_end_point + "\"的订单被司机取消，是否重新下单？";
        DialogHelper.show(mContext, "提示", tip, "取消", "确定", new PromptDialog.OnClickListener() {

            @Override
            public void positive() {
                // 重新下单
                int orderType = order.order_type;
                // reserveDate stays null when no date is stored; otherwise the long time text set
                // in createOrder is converted back into a date string.
                String reserveDate = null;
                if (!TextUtils.isEmpty(order.order_realdate)) {
                    reserveDate = DateUtils.getTime(Long.parseLong(order.order_realdate));
                }
                // Empty merge counts default to 0, but the coordinate strings are parsed directly,
                // so a missing or non-numeric latitude or longitude throws NumberFormatException
                // and no request is sent.
                BuildOrderParamsBean orderCreateBean = new BuildOrderParamsBean(
                        order.order_id, orderType, 0,
                        CacheUtils.getToken(mContext), "client",
                        order.order_call, reserveDate, (int) order.order_continue,
                        order.order_for_name, order.order_for_phone,
                        TextUtils.isEmpty(order.order_merge_oncount) ? 0 : Integer.parseInt(order.order_merge_oncount),
                        TextUtils.isEmpty(order.order_merge_gocount) ? 0 : Integer.parseInt(order.order_merge_gocount),
                        new LocationModel(order.order_start_point,
                                "",
                                Double.parseDouble(order.order_start_lat),
                                Double.parseDouble(order.order_start_lon),
                                order.startProvince,
                                order.startCity,
                                order.startCounty),
                        new LocationModel(order.order_end_point,
                                "",
                                Double.parseDouble(order.order_end_lat),
                                Double.parseDouble(order.order_end_lon),
                                order.endProvince,
                                order.endCity,
                                order.endCounty)
                );

                // Re-sends through createOrder with a freshly read cached token and the order's
                // own quick value, not the 0 stored in the bean.
                createOrder(orderCreateBean.orderType, CacheUtils.getToken(mContext),
                        order.quick, orderCreateBean.forName,
                        orderCreateBean.forTel, orderCreateBean.startLocation,
                        orderCreateBean.endLocation, orderCreateBean.reserveDate, orderCreateBean.hour);
            }


            // The dialog is not cancelable, so the user must pick a button; choosing cancel does
            // nothing.
            @Override
            public void negative() {

            }
        }).setCancelable(false);
    }

}
