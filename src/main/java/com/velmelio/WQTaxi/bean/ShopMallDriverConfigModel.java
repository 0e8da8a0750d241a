/*
 * Gson target for a shop-mall driver configuration reply: data carries a url and a state, both as
 * strings, with the usual code, msg and token.
 */
package com.velmelio.WQTaxi.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 商城的配置文件Model
 *
 */

public class ShopMallDriverConfigModel implements Serializable{

    @SerializedName("code")
    public String code;
    @SerializedName("msg")
    public String msg;
    @SerializedName("token")
    public String token;
    @SerializedName("data")
    public Data data;

    public class Data implements Serializable{
        @SerializedName("url")
        public String  url;
        @SerializedName("state")
        public String state;
    }

}
