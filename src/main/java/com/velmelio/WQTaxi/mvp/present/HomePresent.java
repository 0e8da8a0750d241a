/*
 * The home screen's presenter sends each request through one HomeModel and, in a listener, turns
 * the answer's code string into calls on the view. Shared state sits in CurrentOrderListHelper's
 * static list of current orders: createOrder adds to it, queryCurrentOrder replaces or clears it,
 * getOrderDetail reads it and can clear it, and cancelOrder and orderToPay remove from it.
 * uploadPassengerPushId also sets Config flags. Most listeners send "TokenChange" and
 * "TokenInvalid" to setTokenInvalid. Every view call is guarded by a getView() null check, so an
 * answer that arrives with no view attached only updates the shared state.
 */
package com.velmelio.WQTaxi.mvp.present;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.velmelio.WQTaxi.Config;
import com.velmelio.WQTaxi.base.ExtrasContacts;
import com.velmelio.WQTaxi.bean.BuildOrderParamsBean;
import com.velmelio.WQTaxi.bean.DriverPositionModel;
import com.velmelio.WQTaxi.bean.LocationModel;
import com.velmelio.WQTaxi.bean.MsgListBean;
import com.velmelio.WQTaxi.bean.NearbyDriversBean;
import com.velmelio.WQTaxi.bean.NetOrderDetail;
import com.velmelio.WQTaxi.bean.NetOrderModel;
import com.velmelio.WQTaxi.bean.NetPriceBean;
import com.velmelio.WQTaxi.bean.OpenScreenAdsBean;
import com.velmelio.WQTaxi.bean.OrderCreateModel;
import com.velmelio.WQTaxi.bean.OrderCurrentModel;
import com.velmelio.WQTaxi.bean.OrderTimeOutModel;
import com.velmelio.WQTaxi.bean.ResultData;
import com.velmelio.WQTaxi.helper.CurrentOrderListHelper;
import com.velmelio.WQTaxi.mvp.contacts.IHomeContacts;
import com.velmelio.WQTaxi.mvp.model.HomeModel;
import com.velmelio.WQTaxi.utils.Logger;

import java.util.HashMap;
import java.util.Map;

public class HomePresent extends IHomeContacts.IHomePresent {

    /**
     * Holds the model that makes every network request. It is set once in the constructor and not
     * reassigned in this class.
     */
    private IHomeContacts.IHomeModel homeModel;

    public HomePresent() {
        homeModel = new HomeModel();
    }

    /**
     * Sends either a real-time order request or a booking request through one shared listener.
     * forName and forTel go to both requests, and the real-time request gets a fixed 0 as its
     * second argument.
     */
    @Override
    public void createOrder(final int orderType, final String token, String forName, String forTel, final LocationModel startLocation, final LocationModel endLocation, final String bookTime, int priceType) {
        // A made order joins the current orders, where the pushes about
        // it are matched; any other answer goes to the view as its code.
        IHomeContacts.IHomeModel.OnHomeModelRequestListener listener = new IHomeContacts.IHomeModel.OnHomeModelRequestListener() {
            @Override
            public void onComplete(Object response) {
                // Any answer that is not an OrderCreateModel becomes null, and the else branch
                // then reports it to the view with the code "error".
                OrderCreateModel model = response instanceof OrderCreateModel ? (OrderCreateModel) response : null;
                if (model != null && "success".equals(model.code)) {
                    // The order is added before the view callback runs, so the view's handling
                    // already finds it in the current list.
                    CurrentOrderListHelper.addOrderToCurrent(model.data.order);
                    if (getView() != null)
                        getView().createOrderSuccessCallBack(new BuildOrderParamsBean(model.data.order.order_id, orderType, 0, token, "client", "0", bookTime, 0, "", "", startLocation, endLocation), null);
                } else if (getView() != null) {
                    // On failure the bean is null and the second argument carries the reason,
                    // either the server's code or "error" when there was no usable answer.
                    getView().createOrderSuccessCallBack(null, model == null ? "error" : model.code);
                }
            }
        };
        // Only ORDER_TYPE_REAL takes the real-time path. Every other value, including an unknown
        // type, is sent as a booking with bookTime.
        if (orderType == ExtrasContacts.ORDER_TYPE_REAL) {
            homeModel.requestCreateRealOrder(listener, 0, token, forName, forTel, startLocation, endLocation);
        } else {
            homeModel.requestCreateBookOrder(listener, token, forName, forTel, startLocation, endLocation, bookTime);
        }
    }

    /**
     * Asks for messages newer than maxMsgId and gives them to the view's small bell.
     */
    @Override
    public void getUnreadCount(String token, long maxMsgId) {
        if (homeModel != null) {
            homeModel.queryUnreadMsgList(new IHomeContacts.IHomeModel.OnQueryUnreadMsgListListener() {
                @Override
                public void onComplete(MsgListBean msgListBean) {
                    if (msgListBean != null) {
                        // "success", "no_more" and "error" all show the bell whenever data is
                        // present. The token codes go to setTokenInvalid, and any other code is
                        // ignored.
                        switch (msgListBean.code) {
                            case "success":
                            case "no_more":
                            case "error":
                                if (msgListBean.data != null) {
                                    if (getView() != null)
                                        getView().showSmallBell(msgListBean.data.msgCacheModels);
                                }
                                break;
                            case "TokenChange":
                            case "TokenInvalid":
                                if (getView() != null) getView().setTokenInvalid(msgListBean.code);
                                break;
                        }
                    }
                }
            }, token, maxMsgId);
        }
    }

    /**
     * Uploads the passenger's position and receives nearby drivers, which are drawn on the map.
     */
    @Override
    public void uploadPassengerPosition(final String token, double longitude, double latitude, final double endLongitude, final double endLatitude, final String mapZoom) {
        IHomeContacts.IHomeModel.OnUploadPassengerPosition listener = new IHomeContacts.IHomeModel.OnUploadPassengerPosition() {
            @Override
            public void onComplete(NearbyDriversBean nearbyDriversBean) {
                if (getView() == null || nearbyDriversBean == null) return;
                // Unlike the other listeners, every code except "success" goes to setTokenInvalid,
                // not only the two token codes.
                switch (nearbyDriversBean.code) {
                    case "success":
                        // The same data object places the driver markers and is then checked for a
                        // newer app version.
                        getView().addMarks2AMap(nearbyDriversBean.data);
                        //处理下载最新新版本
                        getView().processUpdateVersion(nearbyDriversBean.data);
                        break;
                    default:
                        getView().setTokenInvalid(nearbyDriversBean.code);
                        break;
                }
            }
        };
        if (homeModel != null) {
            // With no token, the position is still uploaded to get nearby drivers, but only with
            // the end coordinates.
            if (TextUtils.isEmpty(token)) {
                // Both calls send the same client type and version strings, so a change to either
                // string has to be made in both calls.
                homeModel.uploadPassengerPosition(listener, endLongitude, endLatitude, mapZoom, "android_passenger", "2.5.2");
            } else {
                homeModel.uploadPassengerPosition(listener, token, longitude, latitude, endLongitude, endLatitude, mapZoom, "android_passenger", "2.5.2");
            }
        }
    }

    /**
     * Shows the open-screen ad only when the answer is an OpenScreenAdsBean with code "success"
     * and non-null data and advert. Every other answer is dropped without any view call. The
     * literal 1 is the first request argument.
     */
    @Override
    public void getAdsImage(String token, String currentVersion, String cityCode) {
        if (homeModel != null) {
            homeModel.requestOpenScreenAds(new IHomeContacts.IHomeModel.OnHomeModelRequestListener() {
                @Override
                public void onComplete(Object response) {
                    if (response != null && response instanceof OpenScreenAdsBean) {
                        OpenScreenAdsBean adsBean = (OpenScreenAdsBean) response;
                        if ("success".equals(adsBean.code)) {
                            if (adsBean.data != null) {
                                if (adsBean.data.advert != null) {
                                    if (getView() != null) {
                                        getView().showAdsImageWindow(adsBean.data.advert);
                                    }
                                }
                            }
                        }
                    }
                }
            }, 1, token, cityCode, currentVersion);
        }
    }

    /**
     * Reports the passenger's province, city and district. Only the token codes reach the view,
     * and every ResultData code is logged.
     */
    @Override
    public void uploadPassengerArea(String token, final String province, String city, String district) {
        if (homeModel != null) {
            homeModel.uploadPassengerArea(new IHomeContacts.IHomeModel.OnHomeModelRequestListener() {
                @Override
                public void onComplete(Object response) {
                    if (response != null && response instanceof ResultData) {
                        ResultData resultData = (ResultData) response;
                        switch (resultData.code) {
                            case "TokenChange":
                            case "TokenInvalid":
                                if (getView() != null) getView().setTokenInvalid(resultData.code);
                                break;
                            default:
                                break;
                        }
                        Logger.e("test", "uploadPassengerArea code ------ " + resultData.code);
                    }
                }
            }, token, province, city, district);
        }
    }

    /**
     * Syncs the shared current-order list with the server, then asks the view to redraw its
     * current-order display.
     */
    @Override
    public void queryCurrentOrder(String token) {
        if (homeModel != null) {
            homeModel.queryCurrentOrder(new IHomeContacts.IHomeModel.queryCurrentOrderListener() {
                @Override
                public void onComplete(OrderCurrentModel model) {
                    switch (model.code) {
                        case "success":
                            // A count above zero replaces the list reference with the server's
                            // list. With orderCount 0, the list currently held is emptied, which
                            // may be the one a previous answer installed.
                            if (model.data.orderCount > 0) {
                                CurrentOrderListHelper.currentModelList = model.data.orderList;
                            } else {
                                CurrentOrderListHelper.currentModelList.clear();
                            }
                            if (getView() != null) getView().showCurrentOrderOrNot();

                            break;
                        case "TokenChange":
                        case "TokenInvalid":
                            if (getView() != null) getView().setTokenInvalid(model.code);
                            break;
                    }
                }
            }, token);
        }
    }

    /**
     * Shows loading before the request and hides it once an answer arrives.
     */
    @Override
    public void getOrderDetail(String token, final String orderNo) {
        if (homeModel != null) {
            if (getView() != null) getView().showLoading();

            homeModel.getOrderDetail(new IHomeContacts.IHomeModel.getOrderDetailListener() {
                @Override
                public void onComplete(NetOrderDetail orderDetail) {
                    switch (orderDetail.code) {
                        case "success":
                            NetOrderModel netOrderModel = orderDetail.data.order;

                            boolean isHave = false;
                            // The server's order is shown only if orderNo is still in the locally
                            // known current orders. Otherwise the view gets a toast and redraws
                            // its current-order display. The detail shown is the one from the
                            // server, not the local entry.
                            for (NetOrderModel orderModel : CurrentOrderListHelper.currentModelList) {
                                if (orderModel.order_id.equals(orderNo)) {
                                    if (getView() != null) getView().showOrderDetail(netOrderModel);
                                    isHave = true;
                                    break;
                                }
                            }
                            if (!isHave) {
                                if (getView() != null)
                                    getView().showToast("\u8ba2\u5355\u72b6\u6001\u6539\u53d8\uff0c\u8bf7\u5230\u201c\u6211\u7684\u884c\u7a0b\u201d\u4e2d\u67e5\u770b");
                                if (getView() != null) getView().showCurrentOrderOrNot();
                            }

                            break;
                        // These two codes clear the whole current list, not only the requested
                        // order.
                        case "auth":
                        case "data_no_repeat":
                            CurrentOrderListHelper.currentModelList.clear();
                            if (getView() != null) getView().showCurrentOrderOrNot();
                            if (getView() != null)
                                getView().showToast("\u8ba2\u5355\u72b6\u6001\u6539\u53d8\uff0c\u8bf7\u5230\u201c\u6211\u7684\u884c\u7a0b\u201d\u4e2d\u67e5\u770b");
                            break;
                        case "TokenChange":
                        case "TokenInvalid":
                            if (getView() != null) getView().setTokenInvalid(orderDetail.code);
                            break;
                    }
                    // This runs after the switch for every code, including codes no case matches,
                    // so loading is hidden whatever the answer says.
                    if (getView() != null) getView().dismissLoading();
                }
            }, token, orderNo);
        }
    }

    /**
     * An empty bookTime asks for a real-time price, and any other value asks for a booked-trip
     * price. Failures pass null to showEstimatePrice.
     */
    @Override
    public void queryEstimatePrice(String token, LocationModel start, LocationModel end, String bookTime) {
        if (homeModel != null) {
            IHomeContacts.IHomeModel.OnHomeModelRequestListener listener = new IHomeContacts.IHomeModel.OnHomeModelRequestListener() {
                @Override
                public void onComplete(Object response) {
                    if (response != null && response instanceof NetPriceBean) {
                        NetPriceBean netPriceBean = (NetPriceBean) response;
                        Logger.e("test", "uploadPassengerArea code ------ " + netPriceBean.code);
                        switch (netPriceBean.code) {
                            case "success":
                                NetPriceBean.Data data = netPriceBean.data;
                                // A "success" answer with null data makes no view call at all,
                                // neither a price nor null.
                                if (data != null) if (getView() != null)
                                    getView().showEstimatePrice(data);
                                break;
                            case "TokenChange":
                            case "TokenInvalid":
                                if (getView() != null) getView().setTokenInvalid(netPriceBean.code);
                                break;
                            default:
                                if (getView() != null) getView().showEstimatePrice(null);
                                break;
                        }
                    } else {
                        // A null answer or one that is not a NetPriceBean also gives the view
                        // null.
                        if (getView() != null) getView().showEstimatePrice(null);
                    }
                }
            };

            if (TextUtils.isEmpty(bookTime)) {
                homeModel.requestRealEstimatePrice(listener, token, start, end);
            } else {
                homeModel.requestBookEstimatePrice(listener, token, start, end, bookTime);
            }
        }
    }

    /**
     * Sends the passenger's online state for push delivery. Only the token codes produce a view
     * call.
     */
    @Override
    public void uploadPassengerJPushOnLineState(String token, boolean state) {
        if (homeModel != null) {
            homeModel.uploadPassengerJPushOnLineState(new IHomeContacts.IHomeModel.OnHomeModelRequestListener() {
                @Override
                public void onComplete(Object response) {
                    if (response != null && response instanceof ResultData) {
                        ResultData resultData = (ResultData) response;
                        switch (resultData.code) {
                            case "TokenChange":
                            case "TokenInvalid":
                                if (getView() != null) getView().setTokenInvalid(resultData.code);
                                break;
                            default:
                                break;
                        }
                    }
                }
            }, token, state);
        }
    }

    /**
     * Wraps pushKey in a JSON object whose single key names the push channel, then uploads it as
     * regId.
     */
    @Override
    public void uploadPassengerPushId(String token, String pushKey, final String pushChannel) {
        if (homeModel != null) {
            Map<String, String> map = new HashMap<>();
            // For example, "push_chanel_j" with key K gives {"jiguang":K}. An unrecognised channel
            // leaves the map empty, and Gson then uploads "{}".
            switch (pushChannel) {
                case "push_chanel_j":
                    map.put("jiguang", pushKey);
                    break;
                case "push_chanel_g":
                    map.put("getui", pushKey);
                    break;
                default:
                    break;
            }

            Gson gson = new Gson();
            String regId = gson.toJson(map);

            homeModel.uploadPassengerPushId(new IHomeContacts.IHomeModel.OnHomeModelRequestListener() {
                @Override
                public void onComplete(Object response) {
                    if (response != null && response instanceof ResultData) {
                        ResultData resultData = (ResultData) response;
                        switch (resultData.code) {
                            case "success":
                                // On success, only the flag for the channel used is set. An
                                // unrecognised channel sets neither flag.
                                switch (pushChannel) {
                                    case "push_chanel_j":
                                        Config.HAS_UPLOAD_REG_ID = true;
                                        break;
                                    case "push_chanel_g":
                                        Config.HAD_UPLOAD_CLIENT_ID = true;
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            case "TokenChange":
                            case "TokenInvalid":
                                if (getView() != null) getView().setTokenInvalid(resultData.code);
                                break;
                        }
                    }

                }
            }, token, regId);

        }

    }

    /**
     * Tells the server that the order's wait has timed out. Only "success" and the token codes
     * reach the view.
     */
    @Override
    public void orderTimeOut(String token, String orderNo) {
        if (homeModel != null) {
            homeModel.orderTimeOut(new IHomeContacts.IHomeModel.orderTimeOutListener() {
                @Override
                public void onComplete(OrderTimeOutModel model) {
                    switch (model.code) {
                        case "success":
                            if (getView() != null) getView().orderTimeOut();
                            break;
                        case "TokenChange":
                        case "TokenInvalid":
                            if (getView() != null) getView().setTokenInvalid(model.code);
                            break;
                    }
                }
            }, token, orderNo);
        }
    }

    /**
     * On success, the order is removed from the shared list before the view is told, so the view
     * sees the list without it.
     */
    @Override
    public void cancelOrder(String token, final String orderId) {
        if (homeModel != null) {
            homeModel.cancelOrder(new IHomeContacts.IHomeModel.CancelOrderListener() {
                @Override
                public void onComplete(ResultData response) {
                    switch (response.code) {
                        case "success":
                            CurrentOrderListHelper.removeOrder(orderId);
                            if (getView() != null) getView().cancelOrder();
                            break;
                        case "TokenChange":
                        case "TokenInvalid":
                            if (getView() != null) getView().setTokenInvalid(response.code);
                            break;
                    }
                }
            }, token, orderId);
        }
    }

    /**
     * Starts payment for an order and passes the returned detail to the view on success. The other
     * codes lead to a toast, a token reset or nothing.
     */
    @Override
    public void orderToPay(String token, final String orderId) {
        if (homeModel != null) {
            homeModel.orderToPay(new IHomeContacts.IHomeModel.OrderToPayListener() {

                @Override
                public void onComplete(NetOrderDetail orderDetail) {
                    switch (orderDetail.code) {
                        case "success":
                            if (getView() != null) getView().orderToPay(orderDetail);
                            break;
                        case "TokenChange":
                        case "TokenInvalid":
                            if (getView() != null) getView().setTokenInvalid(orderDetail.code);
                            break;
                        // The payer for this code is someone other than the account holder, so the
                        // view only shows a toast and no payment starts.
                        case "help_cant_pay":
                            if (getView() != null)
                                getView().showToast("\u7531\u5b9e\u9645\u4e58\u8f66\u4eba\u652f\u4ed8\u73b0\u91d1");
                            break;
                        // These codes make no view call.
                        case "error":
                        case "data_no_repeat":
                            break;
                        case "state_error":
                            // Under "state_error", only orderState "7" leads to removing the order
                            // locally, a toast and a redraw of the current-order display. Any
                            // other state does nothing.
                            if ("7".equals(orderDetail.data.orderState)) {
                                //已经支付过了
                                CurrentOrderListHelper.removeOrder(orderId);
                                if (getView() != null)
                                    getView().showToast("\u8ba2\u5355\u5df2\u7ecf\u652f\u4ed8");
                                if (getView() != null) getView().showCurrentOrderOrNot();
                            }
                            break;
                    }
                }
            }, token, orderId);
        }

    }

    /**
     * On success, hands the driver's position model to the view to place the driver.
     */
    @Override
    public void getDriverPosition(String token, String driverPin) {
        // Empty token or driverPin skips the request, and no homeModel null check is made here,
        // unlike the other methods.
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(driverPin)) {
            homeModel.getDriverPosition(new IHomeContacts.IHomeModel.DriverPositionListener() {
                @Override
                public void onComplete(DriverPositionModel model) {
                    //定位司机位置
                    switch (model.code) {
                        case "success":
                            if (getView() != null) getView().loadDriverPosition(model);
                            break;
                        case "TokenChange":
                        case "TokenInvalid":
                            if (getView() != null) getView().setTokenInvalid(model.code);
                            break;
                    }
                }
            }, token, driverPin);
        }
    }
}
