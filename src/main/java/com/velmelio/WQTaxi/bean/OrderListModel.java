/*
 * Gson target for an order-list reply; data carries the orders plus the flags taxiflag and
 * netflag, which are false when the reply omits them.
 */
package com.velmelio.WQTaxi.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OrderListModel implements Serializable{
    @SerializedName("code")
    public String code;
    @SerializedName("msg")
    public String msg;
    @SerializedName("token")
    public String token;
    @SerializedName("data")
    public Data data;

    public class Data implements Serializable {
        @SerializedName("list")
        public List<NetOrderModel> list;

        public boolean taxiflag;
        public boolean netflag;
    }
}
