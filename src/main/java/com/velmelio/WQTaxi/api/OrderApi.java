/*
 * Declares the order requests the passenger app sends, one method per endpoint; Retrofit turns
 * each into a POST, URL-encodes the arguments under the names in the annotations and parses the
 * answer into the declared bean. The methods share no state and no call order is enforced here;
 * each call carries its own token, except queryMergeRoute, which sends none. A returned Observable
 * sends nothing until it is subscribed. Argument order is not uniform: most methods take token
 * first, while getOrderDetail, addEvaluation and getEvaluation take orderId first.
 */
package com.velmelio.WQTaxi.api;

import com.velmelio.WQTaxi.bean.CarpoolPriceModel;
import com.velmelio.WQTaxi.bean.CouponModelByBind;
import com.velmelio.WQTaxi.bean.EvaluationBean;
import com.velmelio.WQTaxi.bean.MergeRouteModel;
import com.velmelio.WQTaxi.bean.NetOrderDetail;
import com.velmelio.WQTaxi.bean.NetPriceBean;
import com.velmelio.WQTaxi.bean.OrderCreateModel;
import com.velmelio.WQTaxi.bean.OrderCurrentModel;
import com.velmelio.WQTaxi.bean.OrderListModel;
import com.velmelio.WQTaxi.bean.OrderTimeOutModel;
import com.velmelio.WQTaxi.bean.ResultData;

import io.reactivex.Observable;

import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit interface for price estimates, creating, cancelling and reading orders, carpool
 * routes and prices, order coupons and evaluations. Every value goes in the query string.
 */
public interface OrderApi {

    /**
     * Estimate for an immediate trip, priced from both ends' coordinates.
     */
    @POST("/order/estimateReal")
    public Observable<NetPriceBean> queryRealPrice(@Query("token") String token,
                                                   @Query("startProvince") String startProvince,
                                                   @Query("startCity") String startCity,
                                                   @Query("startCounty") String startCounty,
                                                   @Query("startLon") double startLon,
                                                   @Query("startLat") double startLat,
                                                   @Query("endProvince") String endProvince,
                                                   @Query("endCity") String endCity,
                                                   @Query("endCounty") String endCounty,
                                                   @Query("endLon") double endLon,
                                                   @Query("endLat") double endLat);

    /**
     * Takes the same eleven arguments in the same order as queryRealPrice and differs only in the
     * path; no reserve time is sent, so the estimate rests on the two ends alone. Longitude comes
     * before latitude at each end, and since both are doubles a swap still compiles, so a start at
     * lon 120.15, lat 30.28 must be passed as 120.15 then 30.28. Doubles go out in Java's decimal
     * form, so 30.0 is sent as 30.0.
     */
    @POST("/order/estimateReserve")
    public Observable<NetPriceBean> queryBookPrice(@Query("token") String token,
                                                   @Query("startProvince") String startProvince,
                                                   @Query("startCity") String startCity,
                                                   @Query("startCounty") String startCounty,
                                                   @Query("startLon") double startLon,
                                                   @Query("startLat") double startLat,
                                                   @Query("endProvince") String endProvince,
                                                   @Query("endCity") String endCity,
                                                   @Query("endCounty") String endCounty,
                                                   @Query("endLon") double endLon,
                                                   @Query("endLat") double endLat);

    /**
     * Immediate order; quick is 1 for a one-tap order without a destination. The answer echoes the
     * call values in data.call_param.
     */
    @POST("/order/createReal")
    public Observable<OrderCreateModel> createRealOrder(@Query("token") String token,
                                                        @Query("quick") int quick,
                                                        @Query("channel") String channel,
                                                        @Query("callType") String callType,
                                                        @Query("forName") String forName,
                                                        @Query("forTel") String forTel,
                                                        @Query("startProvince") String startProvince,
                                                        @Query("startCity") String startCity,
                                                        @Query("startCounty") String startCounty,
                                                        @Query("startLon") double startLon,
                                                        @Query("startLat") double startLat,
                                                        @Query("startPoint") String startPoint,
                                                        @Query("endProvince") String endProvince,
                                                        @Query("endCity") String endCity,
                                                        @Query("endCounty") String endCounty,
                                                        @Query("endLon") double endLon,
                                                        @Query("endLat") double endLat,
                                                        @Query("endPoint") String endPoint,
                                                        @Query("createDate") String createDate);

    /**
     * Unlike createRealOrder there is no quick flag, and reserveDate comes before createDate; both
     * dates are plain strings sent as given, so matching their format is up to the caller. forName
     * and forTel follow callType, and a null for either drops that parameter from the query
     * instead of sending an empty one. Each end keeps the order province, city, county, lon, lat,
     * point.
     */
    @POST("/order/createReserve")
    public Observable<OrderCreateModel> createReserveOrder(@Query("token") String token,
                                                           @Query("channel") String channel,
                                                           @Query("callType") String callType,
                                                           @Query("forName") String forName,
                                                           @Query("forTel") String forTel,
                                                           @Query("startProvince") String startProvince,
                                                           @Query("startCity") String startCity,
                                                           @Query("startCounty") String startCounty,
                                                           @Query("startLon") double startLon,
                                                           @Query("startLat") double startLat,
                                                           @Query("startPoint") String startPoint,
                                                           @Query("endProvince") String endProvince,
                                                           @Query("endCity") String endCity,
                                                           @Query("endCounty") String endCounty,
                                                           @Query("endLon") double endLon,
                                                           @Query("endLat") double endLat,
                                                           @Query("endPoint") String endPoint,
                                                           @Query("reserveDate") String reserveDate,
                                                           @Query("createDate") String createDate);

    /**
     * Carpool order: goCount is the group size chosen, onCount the riders getting on.
     */
    @POST("/order/createMerge")
    public Observable<OrderCreateModel> createMergeOrder(@Query("token") String token,
                                                         @Query("channel") String channel,
                                                         @Query("callType") String callType,
                                                         @Query("startProvince") String startProvince,
                                                         @Query("startCity") String startCity,
                                                         @Query("startCounty") String startCounty,
                                                         @Query("startLon") double startLon,
                                                         @Query("startLat") double startLat,
                                                         @Query("startPoint") String startPoint,
                                                         @Query("endProvince") String endProvince,
                                                         @Query("endCity") String endCity,
                                                         @Query("endCounty") String endCounty,
                                                         @Query("endLon") double endLon,
                                                         @Query("endLat") double endLat,
                                                         @Query("endPoint") String endPoint,
                                                         @Query("reserveDate") String reserveDate,
                                                         @Query("goCount") int goCount,
                                                         @Query("onCount") int onCount,
                                                         @Query("createDate") String createDate);

    /**
     * limit is "same" for a point-to-point trip and "difference" for a cross-area one.
     */
    @POST("/order/mergePrice")
    public Observable<CarpoolPriceModel> queryMergePrice(@Query("token") String token,
                                                         @Query("startProvince") String startProvince,
                                                         @Query("startCity") String startCity,
                                                         @Query("startCounty") String startCounty,
                                                         @Query("startLon") double startLon,
                                                         @Query("startLat") double startLat,
                                                         @Query("startPoint") String startPoint,
                                                         @Query("endProvince") String endProvince,
                                                         @Query("endCity") String endCity,
                                                         @Query("endCounty") String endCounty,
                                                         @Query("endLon") double endLon,
                                                         @Query("endLat") double endLat,
                                                         @Query("endPoint") String endPoint,
                                                         @Query("limit") String limit);

    /**
     * The only call here without a token and with a single argument; a null areaName leaves the
     * query empty, so the server receives no area at all. The answer is parsed into
     * MergeRouteModel.
     */
    @POST("/order/mergeRoute")
    public Observable<MergeRouteModel> queryMergeRoute(@Query("areaName") String areaName);

    /**
     * reason is free text that Retrofit URL-encodes, so spaces and Chinese characters arrive
     * intact; a null reason drops the parameter. The outcome comes back only as a generic
     * ResultData, with no order fields.
     */
    @POST("/order/cancel")
    public Observable<ResultData> cancelOrder(@Query("token") String token,
                                              @Query("orderId") String orderId,
                                              @Query("reason") String reason);

    /**
     * Takes token before orderId; both are strings, so swapping them compiles and sends each value
     * under the other name. Like cancelOrder, the answer is only a ResultData.
     */
    @POST("/order/delete")
    public Observable<ResultData> deleteOrder(@Query("token") String token,
                                              @Query("orderId") String orderId);

    /**
     * Pages start at 1; a page past the end answers "no_more".
     */
    @POST("/order/list")
    public Observable<OrderListModel> getAllOrderList(@Query("token") String token,
                                                      @Query("pageIndex") int pageIndex);

    /**
     * orderId comes first here, the reverse of deleteOrder and cancelOrder; with two String
     * parameters, a caller copying those calls mixes them up without a compile error.
     */
    @POST("/order/detail")
    public Observable<NetOrderDetail> getOrderDetail(@Query("orderId") String orderId,
                                                     @Query("token") String token);

    /**
     * Sent when the passenger's wait for a driver runs out: "success" means the order was dropped,
     * "push_delay" that a driver took it meanwhile.
     */
    @POST("/order/timeout")
    public Observable<OrderTimeOutModel> orderTimeOut(@Query("token") String token,
                                                      @Query("orderId") String orderId);

    /**
     * Answers the same NetOrderDetail type as getOrderDetail, so both answers have the same shape,
     * but takes token first where getOrderDetail takes orderId first.
     */
    @POST("/order/toPay")
    public Observable<NetOrderDetail> orderToPay(@Query("token") String token,
                                                 @Query("orderId") String orderId);

    /**
     * Needs only the token, so which order is current is left entirely to the server; the answer
     * is parsed into OrderCurrentModel. Each subscription to the Observable sends a fresh request,
     * so polling means subscribing again.
     */
    @POST("/order/current")
    public Observable<OrderCurrentModel> queryCurrentOrder(@Query("token") String token);

    /**
     * Answers CouponModelByBind rather than the CouponModel that PaymentApi's coupon lists use, so
     * the two coupon answers are parsed into different types. Token comes first and orderId
     * second, as in bindCouponByOrderId.
     */
    @POST("/coupon/queryByOrder")
    public Observable<CouponModelByBind> queryCouponByOrderId(@Query("token") String token,
                                                              @Query("orderId") String orderId);

    /**
     * cpId is an int while orderId is a String, so it goes out as a decimal number, for example
     * cpId 42 as cpId=42; token comes first.
     */
    @POST("/coupon/bindOrder")
    public Observable<ResultData> bindCouponByOrderId(@Query("token") String token,
                                                      @Query("orderId") String orderId,
                                                      @Query("cpId") int cpId);

    /**
     * star is sent as a plain int and content as URL-encoded text, and a null content drops that
     * parameter; orderId comes first and token last, the reverse of most calls here.
     */
    @POST("/evaluation/add")
    public Observable<ResultData> addEvaluation(@Query("orderId") String orderId,
                                                @Query("star") int star,
                                                @Query("content") String content,
                                                @Query("token") String token);

    /**
     * Same argument order as getOrderDetail and addEvaluation, orderId then token; the answer is
     * parsed into EvaluationBean, while addEvaluation only answers ResultData, so reading back a
     * saved evaluation takes this separate call.
     */
    @POST("/evaluation/query")
    public Observable<EvaluationBean> getEvaluation(@Query("orderId") String orderId,
                                                    @Query("token") String token);
}
