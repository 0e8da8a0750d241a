/*
 * Gson target for a payment-voucher reply whose only payload is the payJson text under data, next
 * to the usual code, msg and token.
 */
package com.velmelio.WQTaxi.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 支付凭证model
 */

public class PaymentVoucherModel {

    @SerializedName("data")
    public DataModel data;
    @SerializedName("code")
    public String code;
    @SerializedName("msg")
    public String msg;
    @SerializedName("token")
    public String token;

    public class DataModel {
        @SerializedName("payJson")
        public String payJson;
    }
}
