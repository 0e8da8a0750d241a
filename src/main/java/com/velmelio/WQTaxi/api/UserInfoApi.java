/*
 * Retrofit declarations for reading and editing the passenger profile and uploading an avatar.
 * Each call returns an RxJava Observable that sends the request once it is subscribed.
 */
package com.velmelio.WQTaxi.api;

import com.velmelio.WQTaxi.bean.ResultData;
import com.velmelio.WQTaxi.bean.UploadImageModel;
import com.velmelio.WQTaxi.bean.UserInfoModel;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

public interface UserInfoApi {

    @POST("/passenger/seach")
    public Observable<UserInfoModel> searchUserInfo(@Query("token") String token);

    /**
     * Although this is a POST, the token and all three profile values go into the URL query
     * string, so the request has no body.
     */
    @POST("/passenger/edit")
    public Observable<ResultData> updateUserInfo(@Query("token") String token,
                                                 @Query("nick") String nick,
                                                 @Query("sex") String sex,
                                                 @Query("email") String email);

    /**
     * Each map entry becomes one multipart part named by its key, with content and media type
     * taken from its RequestBody.
     */
    @Multipart
    @POST("/passenger/upload")
    public Observable<UploadImageModel> uploadAvatar(@PartMap Map<String, RequestBody> params);
}
