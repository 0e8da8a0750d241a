/*
 * Gson target for the fare-rule reply; data.html holds the rule as HTML text, and the model and
 * its Data are Serializable so they can be written with Java serialization.
 */
package com.velmelio.WQTaxi.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 计费规则的bean
 *
 */

public class PriceRuleModel implements Serializable{

    @SerializedName("code")
    public String code;
    @SerializedName("msg")
    public String msg;
    @SerializedName("token")
    public String token;
    @SerializedName("data")
    public Data data;

    public class Data implements Serializable {
        @SerializedName("html")
        public String html;
    }
}
