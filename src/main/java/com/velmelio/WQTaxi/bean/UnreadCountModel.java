/*
 * Gson target for an unread-message count reply; data.count arrives as a string, so callers parse
 * it themselves, and it is null when absent.
 */
package com.velmelio.WQTaxi.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 未读消息个数
 */

public class UnreadCountModel implements Serializable{

    @SerializedName("code")
    public String code;
    @SerializedName("msg")
    public String msg;
    @SerializedName("token")
    public String token;
    @SerializedName("data")
    public Data data;

    public class Data implements Serializable {
        @SerializedName("count")
        public String count;
    }
}
