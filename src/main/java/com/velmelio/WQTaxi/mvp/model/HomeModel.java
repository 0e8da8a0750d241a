/*
 * Turns each caller request into one server call: every method gets an API proxy from RxHttp,
 * calls one endpoint with its arguments, applies the RxHttp.handler() transformer and subscribes
 * an anonymous Observer that passes the typed response to the callback it was given. No state is
 * shared between calls apart from the log tag, so the methods can run in any order and can
 * overlap. Six methods report a failure by passing null to their listener; the rest never call
 * back on failure, and getOrderDetail only closes the loading dialog. No Disposable is kept, so
 * nothing here can cancel a request once it has started.
 */
package com.velmelio.WQTaxi.mvp.model;

import android.util.Log;

import com.velmelio.WQTaxi.api.MessageCenterApi;
import com.velmelio.WQTaxi.api.OpenScreenAdsApi;
import com.velmelio.WQTaxi.api.OrderApi;
import com.velmelio.WQTaxi.api.SettingApi;
import com.velmelio.WQTaxi.api.UserLoginApi;
import com.velmelio.WQTaxi.api.UserPositionApi;
import com.velmelio.WQTaxi.bean.DriverPositionModel;
import com.velmelio.WQTaxi.bean.JiFenConfigModel;
import com.velmelio.WQTaxi.bean.LocationModel;
import com.velmelio.WQTaxi.bean.MsgListBean;
import com.velmelio.WQTaxi.bean.NearbyDriversBean;
import com.velmelio.WQTaxi.bean.NetOrderDetail;
import com.velmelio.WQTaxi.bean.NetPriceBean;
import com.velmelio.WQTaxi.bean.OpenScreenAdsBean;
import com.velmelio.WQTaxi.bean.OrderCreateModel;
import com.velmelio.WQTaxi.bean.OrderCurrentModel;
import com.velmelio.WQTaxi.bean.OrderTimeOutModel;
import com.velmelio.WQTaxi.bean.ResultData;
import com.velmelio.WQTaxi.mvp.contacts.IHomeContacts;
import com.velmelio.WQTaxi.ui.LoadingDialogManager;
import com.velmelio.WQTaxi.utils.DateUtils;
import com.velmelio.WQTaxi.utils.Logger;
import com.velmelio.baselib.RxHttp;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Each call builds its own proxy and Observer, so overlapping requests share nothing but the tag
 * below.
 */
public class HomeModel implements IHomeContacts.IHomeModel {
    /**
     * Only the push-id and online-state methods log under this tag; the other methods pass their
     * own literal tags to Logger or Log.
     */
    private final String TAG = "HomeModel";

    /**
     * Sends the token, the fixed platform string "android" and the registration id to updateRegId.
     * The listener gets the ResultData on success or null on any failure, so its callback has to
     * check for null before reading fields.
     */
    @Override
    public void uploadPassengerPushId(final OnHomeModelRequestListener listener, String token, String regId) {
        // The proxy is created anew on every call, and compose must come before subscribe so the
        // handler transformer wraps the request the Observer sees.
        RxHttp.createApi(UserLoginApi.class)
                .updateRegId(token, "android", regId)
                .compose(RxHttp.handler())
                .subscribe(new Observer<ResultData>() {
                    // The Disposable is dropped, so the request runs on until it succeeds or
                    // fails; nothing in this method can stop it.
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResultData resultData) {
                        // RxJava 2 never delivers a null item to onNext, so resultData can be read
                        // here without a check.
                        Logger.e(TAG, "uploadPassengerPushId onNext = " + resultData.code);
                        listener.onComplete(resultData);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Null is the only failure signal the listener gets; the Throwable itself
                        // only goes to the log.
                        listener.onComplete(null);
                        Logger.e(TAG, "uploadPassengerPushId onError = " + e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * The boolean becomes a string for the server: isOpen true sends "on" and false sends "off". A
     * failure reaches the listener as null, the same as the push-id method.
     */
    @Override
    public void uploadPassengerJPushOnLineState(final OnHomeModelRequestListener listener, String token, boolean isOpen) {
        RxHttp.createApi(SettingApi.class)
                .updatePassengerOnLineState(token, isOpen ? "on" : "off")
                .compose(RxHttp.handler())
                .subscribe(new Observer<ResultData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResultData resultData) {
                        Logger.e(TAG, "uploadPassengerJPushOnLineState onNext = " + resultData.code);
                        listener.onComplete(resultData);
                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onComplete(null);
                        Logger.e(TAG, "uploadPassengerJPushOnLineState onError = " + e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Immediate order: the quick flag is passed through, and the creation time is taken from the
     * device clock at the moment of the call. A failure reaches the listener as null.
     */
    @Override
    public void requestCreateRealOrder(final OnHomeModelRequestListener listener, int quick, String token,
                                       String forName, String forTel, LocationModel startSite, LocationModel endSite) {
        // Uses the createApiByNewOrderApi factory, while the booking method below uses createApi.
        // All getters on startSite and endSite run here, before any request is made, so a null
        // site throws straight to the caller and the listener is never called. For each site the
        // fields go in this order: province, city, county, longitude, latitude, name.
        RxHttp.createApiByNewOrderApi(OrderApi.class)
                .createRealOrder(token, quick, "client", // 乘客APP创建用client
                        "0",
                        forName, forTel,
                        startSite.getProvince(),
                        startSite.getCity(),
                        startSite.getCounty(),
                        startSite.getLongitude(),
                        startSite.getLatitude(),
                        startSite.getName(),
                        endSite.getProvince(),
                        endSite.getCity(),
                        endSite.getCounty(),
                        endSite.getLongitude(),
                        endSite.getLatitude(),
                        endSite.getName(),
                        DateUtils.getStringDate())
                .compose(RxHttp.handler())
                .subscribe(new Observer<OrderCreateModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(OrderCreateModel orderInfo) {
                        // orderInfo is never null here, so reading its code and forwarding it is
                        // enough; only onError passes null.
                        Logger.e("Loc", "onError = " + orderInfo.code);
                        listener.onComplete(orderInfo);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The listener is told about the failure before the log line is written.
                        listener.onComplete(null);
                        Logger.e("Loc", "onError = " + e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Reservation order: it takes no quick flag, and it sends the requested bookTime alongside the
     * creation time. A failure reaches the listener as null.
     */
    @Override
    public void requestCreateBookOrder(final OnHomeModelRequestListener listener, String token, String forName, String forTel, LocationModel startSite, LocationModel endSite, String bookTime) {
        // bookTime is sent as the caller gave it, with no parsing or check in this method. The
        // creation timestamp from DateUtils is taken when this method runs, not when the server
        // answers.
        RxHttp.createApi(OrderApi.class)
                .createReserveOrder(token, "client", // 乘客APP创建用client
                        "0",
                        forName, forTel,
                        startSite.getProvince(),
                        startSite.getCity(),
                        startSite.getCounty(),
                        startSite.getLongitude(),
                        startSite.getLatitude(),
                        startSite.getName(),
                        endSite.getProvince(),
                        endSite.getCity(),
                        endSite.getCounty(),
                        endSite.getLongitude(),
                        endSite.getLatitude(),
                        endSite.getName(),
                        bookTime, // 预约时间
                        DateUtils.getStringDate()) // 创建时间
                .compose(RxHttp.handler())
                .subscribe(new Observer<OrderCreateModel>() {
                    // The Observer matches the one in requestCreateRealOrder, so a caller can
                    // handle both order types with the same callback code.
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(OrderCreateModel orderInfo) {
                        Logger.e("Loc", "onError = " + orderInfo.code);
                        listener.onComplete(orderInfo);
                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onComplete(null);
                        Logger.e("Loc", "onError = " + e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * The price query sends the same province, city, county, longitude and latitude per site as
     * order creation does, but not the site names. The listener gets a NetPriceBean, or null on
     * failure.
     */
    @Override
    public void requestRealEstimatePrice(final OnHomeModelRequestListener listener, String token, LocationModel startSite, LocationModel endSite) {
        // startSite and endSite are read here, before the request starts, so they must not be
        // null.
        RxHttp.createApi(OrderApi.class)
                .queryRealPrice(token,
                        startSite.getProvince(),
                        startSite.getCity(),
                        startSite.getCounty(),
                        startSite.getLongitude(),
                        startSite.getLatitude(),
                        endSite.getProvince(),
                        endSite.getCity(),
                        endSite.getCounty(),
                        endSite.getLongitude(),
                        endSite.getLatitude())
                .compose(RxHttp.handler())
                .subscribe(new Observer<NetPriceBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(NetPriceBean netPrice) {
                        Logger.e("Loc", "onError = " + netPrice.code);
                        listener.onComplete(netPrice);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The log comes before the null callback here, the reverse of the sibling
                        // methods; both still run on every failure.
                        Logger.e("Loc", "onError = " + e);
                        listener.onComplete(null);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Sends the same fields as requestRealEstimatePrice to queryBookPrice and uses the same
     * null-on-failure contract.
     */
    @Override
    public void requestBookEstimatePrice(final OnHomeModelRequestListener listener, String token, LocationModel startSite, LocationModel endSite, String bookTime) {
        RxHttp.createApi(OrderApi.class)
                .queryBookPrice(token,
                        startSite.getProvince(),
                        startSite.getCity(),
                        startSite.getCounty(),
                        startSite.getLongitude(),
                        startSite.getLatitude(),
                        endSite.getProvince(),
                        endSite.getCity(),
                        endSite.getCounty(),
                        endSite.getLongitude(),
                        endSite.getLatitude())
                .compose(RxHttp.handler())
                .subscribe(new Observer<NetPriceBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(NetPriceBean netPrice) {
                        Logger.e("Loc", "onError = " + netPrice.code);
                        listener.onComplete(netPrice);
                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onComplete(null);
                        Logger.e("Loc", "onError = " + e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Sends only the three area names and no coordinates. The listener is called only on success.
     */
    @Override
    public void uploadPassengerArea(final OnHomeModelRequestListener listener, String token, String province, String city, String county) {
        RxHttp.createApi(UserPositionApi.class)
                .uploadPosition(token,
                        province,
                        city,
                        county)
                .compose(RxHttp.handler())
                .subscribe(new Observer<ResultData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResultData resultData) {
                        Logger.e("Loc", "onError = " + resultData.code);
                        listener.onComplete(resultData);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The failure is logged only; a caller waiting on the listener gets no
                        // callback at all.
                        Logger.e("Loc", "onError = " + e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Arguments go to requestOpenScreenAdsImage in the same order they arrive, with appType as an
     * int. No token is sent. The listener is called only on success.
     */
    @Override
    public void requestOpenScreenAds(final OnHomeModelRequestListener listener, int appType, String appKey, String cityCode, String appVersion) {
        RxHttp.createApi(OpenScreenAdsApi.class)
                .requestOpenScreenAdsImage(appType, appKey, cityCode, appVersion)
                .compose(RxHttp.handler())
                .subscribe(new Observer<OpenScreenAdsBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(OpenScreenAdsBean resultData) {
                        Logger.e("Loc", "onError = " + resultData.code);
                        listener.onComplete(resultData);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e("Loc", "onError = " + e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * No token is sent here. appType is a String in this method but an int in
     * requestOpenScreenAds, so a caller must convert it before passing it on. The listener is
     * called only on success.
     */
    @Override
    public void requestJIFENShop(final OnHomeModelRequestListener listener, String appKey, String city,String appType) {
        RxHttp.createApi(SettingApi.class)
                .requestjifen(appKey, city,appType)
                .compose(RxHttp.handler())
                .subscribe(new Observer<JiFenConfigModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(JiFenConfigModel resultData) {
                        Logger.e("requestJIFENShop", "onError = " + resultData.code);
                        listener.onComplete(resultData);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // As with the ads request, the error is logged and the listener is left
                        // without a callback.
                        Logger.e("requestJIFENShop", "onError = " + e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * This overload sends the passenger's longitude and latitude, then the end point's, along with
     * the map zoom, app type and app version. The listener gets the nearby drivers. Errors are
     * dropped without a callback.
     */
    @Override
    public void uploadPassengerPosition(final OnUploadPassengerPosition listener, String token,
                                        double longitude, double latitude, double endLongitude, double endLatitude, String mapZoom, String appType, String appVersion) {
        // Both position overloads use the createApiByUpLocationApi factory rather than createApi.
        RxHttp.createApiByUpLocationApi(UserPositionApi.class)
                .uploadPassengerPosition(
                        token,
                        longitude,
                        latitude,
                        endLongitude,
                        endLatitude,
                        mapZoom,
                        appType,
                        appVersion)
                .compose(RxHttp.handler())
                .subscribe(new Observer<NearbyDriversBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(NearbyDriversBean data) {
                        listener.onComplete(data);
                    }

                    // Unlike the token-less overload below, this one does not even log the error.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * This overload sends one point without a token, longitude first as in the overload above.
     * Swapping the two at a call site still compiles, because both are doubles, but it sends the
     * wrong coordinates.
     */
    @Override
    public void uploadPassengerPosition(final OnUploadPassengerPosition listener, double longitude, double latitude, String mapZoom, String appType, String appVersion) {
        // Only one point is sent here, so the server gets no end point from this overload.
        RxHttp.createApiByUpLocationApi(UserPositionApi.class)
                .uploadPassengerPosition(
                        longitude,
                        latitude,
                        mapZoom,
                        appType,
                        appVersion)
                .compose(RxHttp.handler())
                .subscribe(new Observer<NearbyDriversBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(NearbyDriversBean data) {
                        listener.onComplete(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The listener is not told about the failure, so a caller that polls
                        // positions keeps showing the last drivers it received.
                        Logger.e("Loc", "onError = " + e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * maxMsgId is passed as a long to the message query. The listener is only called on success.
     */
    @Override
    public void queryUnreadMsgList(OnQueryUnreadMsgListListener listener, String token, long maxMsgId) {
        // Logs the message id it asks from before the request starts, so the log shows each query
        // even if it fails.
        Logger.e("TEST", "index = " + maxMsgId);
        // listener is not declared final but is captured by the Observer below, which Java 8
        // allows only while it is effectively final; assigning to it in this method would stop it
        // compiling.
        RxHttp.createApi(MessageCenterApi.class)
                .queryMsgCenterData(token, maxMsgId)
                .compose(RxHttp.handler())
                .subscribe(new Observer<MsgListBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(MsgListBean msgListBean) {
                        listener.onComplete(msgListBean);

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Sends only the token. The listener gets the OrderCurrentModel on success; a failure gives no
     * callback.
     */
    @Override
    public void queryCurrentOrder(queryCurrentOrderListener listener, String token) {
        RxHttp.createApi(OrderApi.class)
                .queryCurrentOrder(token)
                .compose(RxHttp.handler())
                .subscribe(new Observer<OrderCurrentModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(OrderCurrentModel model) {
                        listener.onComplete(model);

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * The API takes orderId first and token second, the reverse of this method's parameter order.
     */
    @Override
    public void getOrderDetail(getOrderDetailListener listener, String token, String orderId) {
        RxHttp.createApi(OrderApi.class)
                .getOrderDetail(orderId,// orderId
                        token)// token
                .compose(RxHttp.handler())
                .subscribe(new Observer<NetOrderDetail>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    // On failure the shared loading dialog is closed, and the listener is not
                    // called. On success nothing here closes the dialog, so that is left to
                    // whoever handles the listener.
                    @Override
                    public void onError(Throwable e) {
                        LoadingDialogManager.dismiss();
                    }

                    // Anonymous-class method order has no effect; RxJava still calls onSubscribe,
                    // then onNext, then onComplete or onError.
                    @Override
                    public void onNext(NetOrderDetail value) {
                        listener.onComplete(value);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * The explicit type witness on handler() gives the same type the other methods get by
     * inference. Each callback writes a trace through android.util.Log rather than Logger, so a
     * successful call logs onSubscribe, onNext and onComplete in that order, and a failed one logs
     * onSubscribe and onError.
     */
    @Override
    public void orderTimeOut(orderTimeOutListener listener, String token, String orderNo) {
        RxHttp.createApi(OrderApi.class)
                .orderTimeOut(token, orderNo)
                .compose(RxHttp.<OrderTimeOutModel>handler())
                .subscribe(new Observer<OrderTimeOutModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.d("zxt","onSubscribe: ");
                    }

                    @Override
                    public void onNext(OrderTimeOutModel model) {
                        // The listener runs before the trace line, so an exception thrown by the
                        // listener skips that log.
                        listener.onComplete(model);
                        Log.d("zxt","onNext: ");

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only a trace line is written; the listener gets nothing on failure.
                        Log.d("zxt","onError: ");

                    }

                    @Override
                    public void onComplete() {
                        Log.d("zxt","onComplete: ");

                    }
                });
    }

    /**
     * The third argument to cancelOrder is fixed here, so callers cannot pass one. The listener
     * gets the ResultData only on success.
     */
    @Override
    public void cancelOrder(CancelOrderListener listener, String token, String orderId) {
        RxHttp.createApi(OrderApi.class)
                .cancelOrder(token, orderId, "")
                .compose(RxHttp.handler())
                .subscribe(new Observer<ResultData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResultData resultData) {
                        listener.onComplete(resultData);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Unlike getOrderDetail, token comes first here in both this method and the API call. The
     * response is a NetOrderDetail, the same type getOrderDetail returns, so one handler can
     * process both.
     */
    @Override
    public void orderToPay(OrderToPayListener listener, String token, String orderNo) {
        RxHttp.createApi(OrderApi.class)
                .orderToPay(token,// token
                        orderNo)// orderNo
                .compose(RxHttp.handler())
                .subscribe(new Observer<NetOrderDetail>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(NetOrderDetail netOrderDetail) {
                        listener.onComplete(netOrderDetail);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * The driver is looked up by driver pin. The listener is only called when a position
     * arrives, and errors are dropped.
     */
    @Override
    public void getDriverPosition(DriverPositionListener listener, String token, String driverPin) {
        // The token goes first, then driverPin, in the same order as this method's parameters.
        RxHttp.createApi(UserPositionApi.class)
                .getDirverPosition(token,// token
                        driverPin)// driverPin
                .compose(RxHttp.handler())
                .subscribe(new Observer<DriverPositionModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(DriverPositionModel model) {
                        listener.onComplete(model);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
