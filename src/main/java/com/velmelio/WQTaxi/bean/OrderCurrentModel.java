/*
 * Gson target for a current-orders reply: status code, message and token, with data holding an
 * order list and a count. Java serialization of the model writes every object reachable from it,
 * so each nested type must be serializable too.
 */
package com.velmelio.WQTaxi.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 当前订单列表model
 *
 */

public class OrderCurrentModel implements Serializable{

    @SerializedName("code")
    public String code;
    @SerializedName("msg")
    public String msg;
    @SerializedName("token")
    public String token;
    @SerializedName("data")
    public Data data;


    /**
     * Serializable like the model; the NetOrderModel entries are Parcelable only.
     */
    public class Data implements Serializable {
        @SerializedName("orderList")
        public ArrayList<NetOrderModel> orderList;
        /**
         * Read from its own JSON key and not computed from orderList, so the two are independent;
         * it stays 0 when absent.
         */
        public int orderCount;

        @Override
        public String toString() {
            return "Data{" +
                    "orderList=" + orderList +
                    ", orderCount=" + orderCount +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "OrderCurrentModel{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", token='" + token + '\'' +
                ", data=" + data +
                '}';
    }
}
