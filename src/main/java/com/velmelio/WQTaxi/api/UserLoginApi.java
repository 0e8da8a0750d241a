/*
 * Retrofit endpoints for the passenger's session: SMS code request, login, logout, account
 * deletion with its status and resume, and push registration id update. Each call returns an
 * Observable that issues the POST on subscription.
 */
package com.velmelio.WQTaxi.api;

import com.velmelio.WQTaxi.bean.LoginModel;
import com.velmelio.WQTaxi.bean.LogoffStatusModel;
import com.velmelio.WQTaxi.bean.ResultData;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UserLoginApi {

    /**
     * Form-encoded, so the phone number, code and push registration id travel in the request body
     * rather than in the URL.
     */
    @FormUrlEncoded
    @POST("/passenger/login")
    public Observable<LoginModel> userLogin(@Field("tel") String username,
                                            @Field("code") String code,
                                            @Field("regId")String regid,
                                            @Field("regIdType") String regidtype);


    @POST("/sms/send")
    public Observable<ResultData> sendSms(@Query("tel") String tel);

    @POST("/passenger/logout")
    public Observable<ResultData> logout(@Query("token")String token);

    @POST("/passengerlogoff/delete")
    public Observable<ResultData> logoff(@Query("token")String token);

    /**
     * With no leading slash this path resolves against the base URL's own path, while the slashed
     * paths resolve from the host root; both reach the same place only when the base URL's path is
     * just "/".
     */
    @POST("passengerlogoff/status")
    public  Observable<LogoffStatusModel> logoffStatus(@Query("token")String token);

    @POST("/passengerlogoff/resume")
    public Observable<ResultData> logoutResume(@Query("token")String token);

    @POST("/index/updatePassengerRegId")
    public Observable<ResultData> updateRegId(@Query("token")String token,
                                              @Query("type")String type,
                                              @Query("regId")String regId);
}
