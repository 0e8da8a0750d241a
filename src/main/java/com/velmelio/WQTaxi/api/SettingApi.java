package com.velmelio.WQTaxi.api;

import com.velmelio.WQTaxi.bean.JiFenConfigModel;
import com.velmelio.WQTaxi.bean.OrderListModel;
import com.velmelio.WQTaxi.bean.ResultData;
import com.velmelio.WQTaxi.bean.UpdateVersion3Model;

import io.reactivex.Observable;

import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit interface for feedback, the points-mall switch, the push online state and the version
 * check.
 */
public interface SettingApi {

    /**
     * type 0 is a suggestion; orderId is empty when the feedback is not about an order.
     */
    @POST("/feedback/add")
    public Observable<OrderListModel> complaintsOrSuggestions(@Query("token") String token,
                                                              @Query("orderId") String orderId,
                                                              @Query("content") String content,
                                                              @Query("type") int type);

    /**
     * Sent without a token, so it can be asked before login. appType is a String here but an int
     * in OpenScreenAdsApi; city goes as given by the caller.
     */
    @POST("/shop/config")
    public Observable<JiFenConfigModel> requestjifen(@Query("appKey") String appKey,
                                                     @Query("city") String city,
                                                     @Query("appType") String appType);

    /**
     * state is "on" or "off".
     */
    @POST("/index/updatePassengerOnline")
    public Observable<ResultData> updatePassengerOnLineState(@Query("token") String token,
                                                             @Query("state") String state);

    /**
     * type names the app (for example "android_passenger") and no its version.
     */
    @POST("/version/check")
    public Observable<UpdateVersion3Model> updateVersion3(@Query("type") String type,
                                                          @Query("no") String no);
}
