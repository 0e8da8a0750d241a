/*
 * Gson target for unread counts split by list: data holds sys, order and comment, each as a string
 * that stays null when the reply leaves it out.
 */
package com.velmelio.WQTaxi.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 各种类型列表未读信息个数
 */

public class UnreadListCountModel implements Serializable{

    @SerializedName("code")
    public String code;
    @SerializedName("msg")
    public String msg;
    @SerializedName("token")
    public String token;
    @SerializedName("data")
    public Data data;

    public class Data implements Serializable {
        @SerializedName("sys")
        public String sys;
        @SerializedName("order")
        public String order;
        @SerializedName("comment")
        public String comment;
    }
}
