/*
 * Runs the passenger side of a taxi dispatch screen: it sends order requests through a HomeModel
 * and turns each response code into view actions such as dialogs, toasts, closing dispatch,
 * marking the token invalid, or opening the cancel-reason or payment screens. All order state is
 * kept in the shared DispatchData: netorderModel, orderParams, the start and end locations,
 * pushMsgModel and the OrderStateManager that redraws the screen for an order state. Callbacks
 * write into that object and later dialogs read from it, so the order of calls matters. The
 * location and re-order builders need netorderModel already set, and the re-order dialog needs
 * orderParams. A successful create or detail fetch replaces netorderModel and then asks the state
 * manager to refresh.
 */
package com.velmelio.WQTaxi.business.dispatch.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.velmelio.WQTaxi.bean.BuildOrderParamsBean;
import com.velmelio.WQTaxi.bean.LocationModel;
import com.velmelio.WQTaxi.bean.NetOrderDetail;
import com.velmelio.WQTaxi.bean.NetOrderModel;
import com.velmelio.WQTaxi.bean.OrderCreateModel;
import com.velmelio.WQTaxi.bean.OrderTimeOutModel;
import com.velmelio.WQTaxi.bean.PushMsgModel;
import com.velmelio.WQTaxi.bean.ResultData;
import com.velmelio.WQTaxi.business.dispatch.fragment.DispatchFragment;
import com.velmelio.WQTaxi.business.dispatch.iview.IOrderStateView;
import com.velmelio.WQTaxi.business.dispatch.mapstatus.DispatchMapStatus;
import com.velmelio.WQTaxi.business.dispatch.model.DispatchData;
import com.velmelio.WQTaxi.business.dispatch.service.OrderStateManager;
import com.velmelio.WQTaxi.business.home.HomeActivity;
import com.velmelio.WQTaxi.common.map.manager.MapManager;
import com.velmelio.WQTaxi.common.mvp.BasePresenter;
import com.velmelio.WQTaxi.helper.CurrentOrderListHelper;
import com.velmelio.WQTaxi.helper.DialogHelper;
import com.velmelio.WQTaxi.mvp.contacts.IHomeContacts;
import com.velmelio.WQTaxi.mvp.model.HomeModel;
import com.velmelio.WQTaxi.mvp.view.activity.CancelReasonActivity;
import com.velmelio.WQTaxi.mvp.view.activity.PaymentOrderActivity;
import com.velmelio.WQTaxi.ui.PromptDialog;
import com.velmelio.WQTaxi.utils.CacheUtils;
import com.velmelio.WQTaxi.utils.DateUtils;
import com.velmelio.WQTaxi.utils.ToastUtil;

/**
 * The view type is generic, but several methods cast getView() to DispatchFragment, so the
 * attached view must be that fragment for those paths to work.
 */
public class OrderStateP<V extends IOrderStateView> extends BasePresenter<V> {

    /**
     * Shared with whoever built the presenter; every response handler writes its results here
     * rather than keeping them in presenter fields.
     */
    private DispatchData dispatchData;

    private DispatchMapStatus dispatchMapStatus;

    /**
     * Each presenter makes its own HomeModel; every network request in this class goes through it
     * and answers on a listener.
     */
    private IHomeContacts.IHomeModel homeModel = new HomeModel();

    public OrderStateP(Context context, DispatchData dispatchData) {
        super(context);
        this.dispatchData = dispatchData;
        // A state manager already stored in dispatchData is reused; a new one is only built when
        // missing, using whatever getView() returns at construction time.
        if (dispatchData != null && dispatchData.orderStateManager == null) {
            dispatchData.orderStateManager = new OrderStateManager((DispatchFragment) getView());
        }
    }

    /**
     * 获取调度地图状态
     */
    public void initDispatchMapStatus() {
        // The map status object is built once and kept, but it is registered with the MapManager
        // on every call, so calling again makes it the active map listener again.
        if (dispatchMapStatus == null) {
            dispatchMapStatus = new DispatchMapStatus((DispatchFragment) getView());
        }
        MapManager.getInstance().setMapStateListener(dispatchMapStatus);
    }


    /**
     * 创建起点坐标
     */
    public void createStartLocation() {
        if (dispatchData != null && dispatchData.netorderModel != null) {
            // The order keeps latitude and longitude as strings, so they are parsed here; a null
            // or non-numeric value throws, and the address detail argument is always an empty
            // string.
            dispatchData.startLocation = new LocationModel(dispatchData.netorderModel.order_start_point, "", Double.parseDouble(dispatchData.netorderModel.order_start_lat), Double.parseDouble(dispatchData.netorderModel.order_start_lon), dispatchData.netorderModel.startProvince, dispatchData.netorderModel.startCity, dispatchData.netorderModel.startCounty);

        }
    }

    /**
     * 创建终点坐标
     */
    public void createEndLocation() {
        if (dispatchData != null && dispatchData.netorderModel != null) {
            // Same as the start point but from the end fields; each call overwrites endLocation
            // with a new object.
            dispatchData.endLocation = new LocationModel(dispatchData.netorderModel.order_end_point, "", Double.parseDouble(dispatchData.netorderModel.order_end_lat), Double.parseDouble(dispatchData.netorderModel.order_end_lon), dispatchData.netorderModel.endProvince, dispatchData.netorderModel.endCity, dispatchData.netorderModel.endCounty);
        }
    }

    /**
     * 暂无司机接单,无法重新下单弹窗
     */
    public void reCreateOrder4NoData(String message) {
        // Single-button dialog with an empty negative label; confirming closes dispatch, and the
        // negative callback does nothing.
        DialogHelper.show(mContext, "提示", message, "", "确定", new PromptDialog.OnClickListener() {
                    @Override
                    public void positive() {
                        if (getView() != null) {
                            getView().dispatchClose();
                        }
                    }

                    @Override
                    public void negative() {

                    }
                }
        );
    }

    /**
     * 重新下单弹窗
     */
    public void reCreateOrder(String message) {
        // A null or empty message falls back to the default re-order question.
        if (TextUtils.isEmpty(message)) {
            message = "是否重新下单?";
        }
        // The dialog is made non-cancelable, so the user has to pick either re-order or close.
        DialogHelper.show(mContext, "提示", message, "取消", "确定", new PromptDialog.OnClickListener() {
                    @Override
                    public void positive() {
                        // Reads the stored parameters, which orderTimeOut only offers when
                        // orderParams is non-null; the create call below dereferences them
                        // directly.
                        BuildOrderParamsBean orderParams = dispatchData.orderParams;
                        if (dispatchData.orderStateManager != null) {
                            // Old order state is cleared before the new request goes out, so the
                            // screen does not keep showing the timed-out order while waiting.
                            dispatchData.orderStateManager.clearOtherState(-1);
                        }
                        // The token is read fresh from the cache instead of the one stored in
                        // orderParams; every other argument repeats the previous order.
                        createOrder(orderParams.orderType, CacheUtils.getToken(mContext), orderParams.quick, orderParams.forName, orderParams.forTel, orderParams.startLocation, orderParams.endLocation, orderParams.reserveDate, orderParams.hour);
                    }

                    @Override
                    public void negative() {
                        if (getView() != null) {
                            getView().dispatchClose();
                        }
                    }
                }
        ).setCancelable(false);
    }

    /**
     * 取消订单(选择原因)弹窗
     */
    public void cancelOrderDialog() {
        // Only opens the reason picker; the cancel request itself is not sent from here.
        DialogHelper.show(mContext, "提示", "是否取消当前下单？", "取消", "确定", new PromptDialog.OnClickListener() {
            @Override
            public void positive() {
                if (getView() == null)
                    return;
                ((DispatchFragment) getView()).startActivityForResult(new Intent(mContext, CancelReasonActivity.class).putExtra("order_id", dispatchData.netorderModel.order_id), CANCEL_ORDER);
            }

            @Override
            public void negative() {

            }
        });
    }

    /**
     * 取消订单(司机已接单)弹窗
     */
    public void cancelOrderDialog4OrderMaked() {
        // Used once a driver has taken the order; confirming cancels straight away with no reason
        // picker.
        DialogHelper.show(mContext, "提示", "是否取消当前下单？", "取消", "确定", new PromptDialog.OnClickListener() {
            @Override
            public void positive() {
                // The order id comes from the current netorderModel, so that model must be set
                // when the user confirms.
                cancelOrder(CacheUtils.getToken(mContext), dispatchData.netorderModel.order_id);
            }

            @Override
            public void negative() {

            }
        });
    }

    /**
     * 获取订单详情
     */
    public void getOrderDetail(String token, String orderId) {
        homeModel.getOrderDetail(new IHomeContacts.IHomeModel.getOrderDetailListener() {
            @Override
            public void onComplete(NetOrderDetail netOrderDetail) {
                // The response is switched on without a null check. The auth and data_no_repeat
                // codes, and any code not listed, leave the state unchanged.
                switch (netOrderDetail.code) {
                    case "success":
                        //有效订单
                        if (netOrderDetail.data != null && netOrderDetail.data.order != null) {
                            dispatchData.netorderModel = netOrderDetail.data.order;
                            // The fetched order replaces the stored one before the state manager
                            // is refreshed, so the manager reads the new data.
                            dispatchData.orderStateManager.refreshOrderData(dispatchData.netorderModel.order_state);
                        }
                        break;
                    case "auth":
                        break;
                    case "data_no_repeat":
                        break;
                    case "TokenChange":
                    case "TokenInvalid":
                        // Unlike the other handlers, the token state is set on the hosting
                        // HomeActivity reached through the fragment, not on the view interface.
                        if (getView() != null) {
                            ((HomeActivity) ((DispatchFragment) getView()).getActivity()).setTokenInvalid(netOrderDetail.code);
                        }
                        break;
                }
            }
        }, token, orderId);
    }

    /**
     * 派单超时(客户端)
     */
    public void orderTimeOut(String token, String orderId) {
        // A null response is ignored; so are auth and any unlisted code.
        homeModel.orderTimeOut(new IHomeContacts.IHomeModel.orderTimeOutListener() {
            @Override
            public void onComplete(OrderTimeOutModel orderTimeOutModel) {
                if (orderTimeOutModel != null) {
                    switch (orderTimeOutModel.code) {
                        case "auth":
                            break;
                        // A push_delay answer carries a driver, and updatePushDelay copies that
                        // driver into the current order.
                        case "push_delay":
                            //延单
                            updatePushDelay(orderTimeOutModel);
                            break;
                        // A success answer means the dispatch timed out with no driver.
                        // Re-ordering is offered only when stored parameters exist; otherwise a
                        // one-button dialog closes dispatch.
                        case "success":
                            //重新下单
                            if (dispatchData.orderParams != null) {
                                reCreateOrder("是否重新下单？");
                            } else {
                                reCreateOrder4NoData("暂无司机接单，请重新下单！");
                            }
                            break;
                        case "TokenChange":
                        case "TokenInvalid":
                            if (getView() != null) {
                                getView().setTokenInvalid(orderTimeOutModel.code);
                            }
                            break;
                    }
                }
            }
        }, token, orderId);
    }

    /**
     * 初始化重新建单需要的字段
     */
    public void initReOrderParamsData(){
        // Parameters are built only once; if orderParams already exists it is kept, even if
        // netorderModel has changed since.
        if(dispatchData.netorderModel != null && dispatchData.orderParams == null){
            NetOrderModel model = dispatchData.netorderModel;
            // Rebuilds both locations from the string coordinates, as the create-location methods
            // do. order_continue is narrowed to int for the hour, and "client" and order_call fill
            // the same slots that createOrder fills with "client" and "0".
            dispatchData.orderParams = new BuildOrderParamsBean(model.order_id, model.order_type, model.quick, CacheUtils.getToken(mContext), "client", model.order_call, model.order_realdate, (int) model.order_continue, model.order_for_name, model.order_for_phone, new LocationModel(model.order_start_point, "", Double.parseDouble(model.order_start_lat), Double.parseDouble(model.order_start_lon), model.startProvince, model.startCity, model.startCounty), new LocationModel(model.order_end_point, "", Double.parseDouble(model.order_end_lat), Double.parseDouble(model.order_end_lon), model.endProvince, model.endCity, model.endCounty));
        }
    }

    /**
     * 更新延单信息
     */
    public void updatePushDelay(OrderTimeOutModel orderTimeOutModel){
        // Assumes the timeout response has a data block. The driver comes from data.driver,
        // falling back to data.netDriver when that is null.
        NetOrderModel order = orderTimeOutModel.data.order;
        OrderTimeOutModel.DriverData driverData = orderTimeOutModel.data.driver == null ? orderTimeOutModel.data.netDriver : orderTimeOutModel.data.driver;
        // If both driver blocks or the order are null, nothing in dispatchData changes.
        if (driverData != null && order != null) {
            // The order state is turned into a string for the push model and parsed back below, so
            // a state of 3 becomes "3" and then 3 again.
            dispatchData.pushMsgModel = new PushMsgModel(driverData.driver_carplate, driverData.driver_company, driverData.driver_name, driverData.driver_phone, driverData.driver_photo, order.order_id, "" + order.order_state, driverData.driver_car_type, driverData.brandBrandName, driverData.brandModelName, driverData.brandColourName, driverData.driver_pin);
            //更新订单詳情头像
            dispatchData.netorderModel.driver_photo = dispatchData.pushMsgModel.driver_photo;
            //更新订单詳情司机姓名
            dispatchData.netorderModel.driver_name = dispatchData.pushMsgModel.driver_name;
            //更新订单詳情车牌号
            dispatchData.netorderModel.driver_carplate = dispatchData.pushMsgModel.driver_carplate;
            //更新订单詳情公司名称
            dispatchData.netorderModel.company_name = dispatchData.pushMsgModel.driver_company;
            //更新订单詳情车品牌/颜色/型号
            dispatchData.netorderModel.brandBrandName = dispatchData.pushMsgModel.driver_brand_brand;
            // The colour and model names are copied from the push model's driver_brand fields,
            // which were filled from the driver's brand names.
            dispatchData.netorderModel.brandColourName = dispatchData.pushMsgModel.driver_brand_colour;
            dispatchData.netorderModel.brandModelName = dispatchData.pushMsgModel.driver_brand_model;
            //更新订单詳情订单Id
            dispatchData.netorderModel.order_id = dispatchData.pushMsgModel.order_id;
            //更新订单詳情订单状态
            dispatchData.netorderModel.order_state = Integer.parseInt(dispatchData.pushMsgModel.order_state);
            //更新当前订单状态
            if (dispatchData.orderStateManager != null) {
                // Refresh runs after every field is copied, so the state manager redraws with the
                // new driver details and state.
                dispatchData.orderStateManager.refreshOrderData(dispatchData.netorderModel.order_state);
            }
        }
    }

    /**
     * 创建订单
     *
     * @param orderType 订单类型:0即时 1预约
     */
    public void createOrder(int orderType, String token, int quick, String forName, String forTel, LocationModel startLocation, LocationModel endLocation, String reserveDate, int hour) {
        // One listener serves both real-time and booked creation; only an OrderCreateModel
        // response is handled as an answer.
        IHomeContacts.IHomeModel.OnHomeModelRequestListener listener = new IHomeContacts.IHomeModel.OnHomeModelRequestListener() {
            @Override
            public void onComplete(Object bean) {
                // A null result or any other type counts as failure, shows the "error" tip and
                // closes dispatch.
                if (bean != null && bean instanceof OrderCreateModel) {
                    OrderCreateModel orderCreateModel = (OrderCreateModel) bean;
                    BuildOrderParamsBean buildOrderParamsBean = null;
                    if (getView() != null) {
                        // If the view is gone when the answer arrives, the response is dropped and
                        // dispatchData is not updated.
                        switch (orderCreateModel.code) {
                            case "success":
                                // Parameters for a later re-order combine the server's new order
                                // id with this call's own arguments, with "0" in the order_call
                                // slot.
                                buildOrderParamsBean = new BuildOrderParamsBean(orderCreateModel.data.order.order_id, orderType, quick, token, "client", "0", reserveDate, hour, forName, forTel, startLocation, endLocation);

                                //更新订单数据
                                NetOrderModel order_model = orderCreateModel.data.order;
                                // The region, car type and passenger fields come from the echoed
                                // call parameters, because createStartLocation, createEndLocation
                                // and initReOrderParamsData read them from netorderModel.
                                order_model.startCounty = orderCreateModel.data.call_param.startCounty;
                                order_model.startCity = orderCreateModel.data.call_param.startCity;
                                order_model.startProvince = orderCreateModel.data.call_param.startProvince;
                                order_model.endCity = orderCreateModel.data.call_param.endCity;
                                order_model.endCounty = orderCreateModel.data.call_param.endCounty;
                                order_model.endProvince = orderCreateModel.data.call_param.endProvince;
                                order_model.driver_car_type = orderCreateModel.data.call_param.callType;
                                order_model.order_for_name = orderCreateModel.data.call_param.forName;
                                order_model.order_for_phone = orderCreateModel.data.call_param.forTel;
                                // A reserve date is converted to a long time string only when
                                // present, so real-time orders keep the server's order_realdate.
                                if (!TextUtils.isEmpty(orderCreateModel.data.call_param.reserveDate)) {
                                    order_model.order_realdate = "" + DateUtils.getLongTime(orderCreateModel.data.call_param.reserveDate);
                                }
                                // The hour overrides order_continue only when positive; zero or
                                // negative leaves the server value.
                                if (orderCreateModel.data.call_param.hour > 0) {
                                    order_model.order_continue = orderCreateModel.data.call_param.hour;
                                }
                                createOrderCallBack(buildOrderParamsBean, order_model, orderCreateModel.code);
                                break;
                            case "TokenChange":
                            case "TokenInvalid":
                                if (getView() != null) {
                                    getView().setTokenInvalid(orderCreateModel.code);
                                }
                                break;
                            // Any other code goes to createOrderCallBack with null data, which
                            // shows the code as the error tip and closes dispatch.
                            default:
                                createOrderCallBack(null, null, orderCreateModel.code);
                                break;
                        }
                    }
                } else {
                    if (getView() != null) {
                        getView().showErrorTipMsg("error");
                        getView().dispatchClose();
                    }
                }
            }
        };
        // An order type matching neither constant sends no request, so the listener never runs.
        switch (orderType) {
            case ORDER_TYPE_REAL:
                //即时
                homeModel.requestCreateRealOrder(listener, quick, token, forName, forTel, startLocation, endLocation);
                break;
            // The booked request takes no quick or hour argument; hour only reaches the stored
            // parameter bean on success.
            case ORDER_TYPE_BOOK:
                //预约
                homeModel.requestCreateBookOrder(listener, token, forName, forTel, startLocation, endLocation, reserveDate);
                break;
        }
    }


    /**
     * 取消下单
     */
    public void cancelOrder(String token, String orderId) {
        if (homeModel != null) {
            homeModel.cancelOrder(new IHomeContacts.IHomeModel.CancelOrderListener() {
                @Override
                public void onComplete(ResultData result) {
                    // The result is switched on without a null check; codes other than these three
                    // are ignored.
                    switch (result.code) {
                        case "success":
                            // After a successful cancel, a toast is shown and dispatch closes;
                            // dispatchData is not cleared here.
                            ToastUtil.showToast(mContext, "订单已取消");
                            if (getView() != null) {
                                getView().dispatchClose();
                            }
                            break;
                        case "TokenChange":
                        case "TokenInvalid":
                            if (getView() != null) {
                                getView().setTokenInvalid(result.code);
                            }
                            break;
                    }
                }
            }, token, orderId);
        }
    }

    private void createOrderCallBack(BuildOrderParamsBean buildOrderParamsBean, NetOrderModel order_model, String error) {
        // A null params bean shows the code as an error tip and leaves dispatchData untouched;
        // the old order's state is already cleared, so dispatch closes for a new order.
        if (buildOrderParamsBean == null) {
            if (isViewAttached()) {
                getView().showErrorTipMsg(error);
                getView().dispatchClose();
            }
        } else {
            // Storing the new parameters lets a later timeout re-create this same order through
            // reCreateOrder.
            dispatchData.orderParams = buildOrderParamsBean;
            dispatchData.netorderModel = order_model;

            //更新调度页面UI
            dispatchData.orderStateManager.clearOtherState(-1);
            // The state manager is cleared and then refreshed with the server-given state of the
            // new order.
            dispatchData.orderStateManager.refreshOrderData(dispatchData.netorderModel.order_state);

            // The new order is also added to the current-order list kept by
            // CurrentOrderListHelper.
            CurrentOrderListHelper.addOrderToCurrent(order_model);
        }
    }

    /**
     * 前往(在线)支付
     */
    public void orderToPay(String token, String orderId) {
        // With no model, no request is made and no view action happens.
        if (homeModel == null) {
            return;
        }
        homeModel.orderToPay(new IHomeContacts.IHomeModel.OrderToPayListener() {
            @Override
            public void onComplete(NetOrderDetail netOrderDetail) {
                // The detail response is switched on without a null check; unlisted codes are
                // ignored.
                switch (netOrderDetail.code) {
                    case "success":
                        //打开支付页面
                        Intent intent = new Intent(mContext, PaymentOrderActivity.class);
                        // The payment screen gets the whole detail data block, and its result
                        // returns to the fragment under GOTO_PAYMENT.
                        intent.putExtra("data", netOrderDetail.data);
                        if (getView() != null) {
                            ((DispatchFragment) getView()).startActivityForResult(intent, GOTO_PAYMENT);
                        }
                        break;
                    case "state_error":
                        // A toast appears only when data.orderState equals "7"; any other state
                        // under state_error is silent.
                        if ("7".equals(netOrderDetail.data.orderState) && getView() != null) {
                            ((DispatchFragment) getView()).showToast("订单已经支付");
                        }
                        break;
                    case "help_cant_pay":
                        if (getView() != null) {
                            ((DispatchFragment) getView()).showToast("由实际乘车人支付现金");
                        }
                        break;
                    case "TokenChange":
                    case "TokenInvalid":
                        if (getView() != null) {
                            getView().setTokenInvalid(netOrderDetail.code);
                        }
                        break;
                    // These two codes are handled with no action at all.
                    case "error":
                    case "data_no_repeat":
                        break;
                }
            }
        }, token, orderId);
    }

}
