package com.velmelio.WQTaxi.api;

import com.velmelio.WQTaxi.bean.MsgListBean;

import io.reactivex.Observable;

import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit interface for the message centre.
 */
public interface MessageCenterApi {

    /**
     * Answers the passenger's messages newer than the given message id (all of them for 0 or
     * less).
     */
    @POST("/message/list")
    public Observable<MsgListBean> queryMsgCenterData(@Query("token") String token,
                                                      @Query("index") long index);
}
