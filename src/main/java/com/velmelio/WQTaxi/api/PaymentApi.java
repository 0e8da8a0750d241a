package com.velmelio.WQTaxi.api;

import com.velmelio.WQTaxi.bean.CouponModel;

import io.reactivex.Observable;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit interface for pay requests and the passenger's coupons. The pay request answers a
 * plain JSON object, so it is made through RxHttp.createJsonApi.
 */
public interface PaymentApi {

    /**
     * With a coupon: amount is what is left to pay, orderAmount the fare before the coupon.
     */
    @POST("/pay/charge")
    public Call<JSONObject> postPaymentParams(@Query("token") String token,
                                              @Query("channel") String channel,
                                              @Query("orderId") String orderId,
                                              @Query("amount") double amount,
                                              @Query("cpId") int cpId,
                                              @Query("orderAmount") double orderAmount);

    /**
     * Without a coupon: same path, but cpId and orderAmount are left out of the query entirely, so
     * amount is the whole fare. Like the other overload it returns a Call, which runs only when
     * executed or enqueued.
     */
    @POST("/pay/charge")
    public Call<JSONObject> postPaymentParams(@Query("token") String token,
                                              @Query("channel") String channel,
                                              @Query("orderId") String orderId,
                                              @Query("amount") double amount);

    /**
     * The coupons left to the passenger: the unused ones, expired ones included.
     */
    @POST("/coupon/list")
    public Observable<CouponModel> queryLeftList(@Query("token") String token);

    /**
     * The coupons that can still be used on the given order.
     */
    @POST("/coupon/usable")
    public Observable<CouponModel> queryUserList(@Query("token") String token,
                                                 @Query("orderId") String orderId);
}
