/*
 * Declares one POST whose four values ride in the query string and whose answer is parsed into
 * OpenScreenAdsBean.
 */
package com.velmelio.WQTaxi.api;

import com.velmelio.WQTaxi.bean.OpenScreenAdsBean;

import io.reactivex.Observable;

import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit interface for the open-screen advert.
 */
public interface OpenScreenAdsApi {

    /**
     * A null string argument is left out of the query entirely.
     */
    @POST("/advert/openScreen")
    public Observable<OpenScreenAdsBean> requestOpenScreenAdsImage(@Query("appType") int appType,
                                                                   @Query("appKey") String appKey,
                                                                   @Query("cityCode") String cityCode,
                                                                   @Query("appVersion") String appVersion);
}
