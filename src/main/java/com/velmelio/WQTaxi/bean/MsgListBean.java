/*
 * Holds a message-list response in which the JSON key pageList fills msgCacheModels with
 * MsgCacheBean entries; Data is a non-static inner class.
 */
package com.velmelio.WQTaxi.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MsgListBean {
    @SerializedName("code")
    public String code;
    @SerializedName("data")
    public Data data;
    @SerializedName("msg")
    public String msg;
    @SerializedName("token")
    public String token;

    public class Data{
        @SerializedName("pageList")
        public List<MsgCacheBean> msgCacheModels;

    }
}
