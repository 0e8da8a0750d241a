/*
 * Gson target for a payment-voucher reply. It has the usual code, msg and token, and a data object
 * holding a payJson string. It also has top-level payment parameters (app id, partner id, prepay
 * id, package, nonce, timestamp, sign) mapped from lower-case JSON keys.
 */
package com.velmelio.WQTaxi.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 支付凭证model
 */

public class PayVoucherBean {

    @SerializedName("data")
    public Data data;
    @SerializedName("code")
    public String code;
    @SerializedName("msg")
    public String msg;
    @SerializedName("token")
    public String token;
    @SerializedName("appid")
    public String appId;
    @SerializedName("partnerid")
    public String partnerId;

    @SerializedName("prepayid")
    public String prepayId;
    /**
     * Renamed because package is a reserved word in Java; the annotation keeps the JSON key.
     */
    @SerializedName("package")
    public String mPackage;
    @SerializedName("noncestr")
    public String nonceStr;
    @SerializedName("timestamp")
    public String timeStamp;
    @SerializedName("sign")
    public String sign;


    /**
     * Prints only the seven payment parameters, under the label Data, and leaves out code, msg,
     * token and data.
     */
    @Override
    public String toString() {
        return "Data{" +
                "timeStamp='" + timeStamp + '\'' +
                ", sign='" + sign + '\'' +
                ", partnerId='" + partnerId + '\'' +
                ", nonceStr='" + nonceStr + '\'' +
                ", prepayId='" + prepayId + '\'' +
                ", mPackage='" + mPackage + '\'' +
                ", appId='" + appId + '\'' +
                '}';
    }

    /**
     * Static nested, unlike the inner Data classes of the other models, so it can be created
     * without an outer instance.
     */
    public static class Data {
        @SerializedName("payJson")
        public String payJson;
    }
}
