/*
 * Holds the response for one evaluation, reached as data.evaluation, with Gson's SerializedName
 * fixing each JSON key. Because every key is given explicitly, a Java field can be renamed without
 * changing which JSON key fills it. Evaluation carries the star value, content, order id, type and
 * the two pins alongside the paging and audit fields yn, pageIndex, startRow, pageSize and the
 * create/modify dates and pins.
 */
package com.velmelio.WQTaxi.bean;

import com.google.gson.annotations.SerializedName;

public class EvaluationBean {

    @SerializedName("code")
    public String code;
    @SerializedName("msg")
    public String msg;
    @SerializedName("data")
    public Data data;
    @SerializedName("token")
    public String token;

    /**
     * Static nested, so it can be created without an enclosing EvaluationBean; a missing data or
     * evaluation key leaves the field null.
     */
    public static class Data {
        @SerializedName("evaluation")
        public Evaluation evaluation;
    }

    public static class Evaluation {
        @SerializedName("yn")
        public int yn;
        @SerializedName("pageIndex")
        public int pageIndex;
        @SerializedName("startRow")
        public int startRow;
        @SerializedName("pageSize")
        public int pageSize;
        /**
         * createdate and modifydate are strings here, while MergeRouteModel and NearbyDriversBean
         * hold fields of the same names as longs.
         */
        @SerializedName("createdate")
        public String createdate;
        @SerializedName("modifydate")
        public String modifydate;
        @SerializedName("createpin")
        public String createpin;
        @SerializedName("modifypin")
        public String modifypin;
        @SerializedName("evaluation_id")
        public int evaluation_id;
        @SerializedName("evaluation_star")
        public int evaluation_star;
        @SerializedName("evaluation_content")
        public String evaluation_content;
        @SerializedName("evaluation_order_id")
        public int evaluation_order_id;
        @SerializedName("evaluation_type")
        public int evaluation_type;
        @SerializedName("evaluation_passenger_pin")
        public String evaluation_passenger_pin;
        @SerializedName("evaluation_driver_pin")
        public String evaluation_driver_pin;

        /**
         * Lists every field in declaration order.
         */
        @Override
        public String toString() {
            return "Evaluation{" +
                    "yn=" + yn +
                    ", pageIndex=" + pageIndex +
                    ", startRow=" + startRow +
                    ", pageSize=" + pageSize +
                    ", createdate='" + createdate + '\'' +
                    ", modifydate='" + modifydate + '\'' +
                    ", createpin='" + createpin + '\'' +
                    ", modifypin='" + modifypin + '\'' +
                    ", evaluation_id=" + evaluation_id +
                    ", evaluation_star=" + evaluation_star +
                    ", evaluation_content='" + evaluation_content + '\'' +
                    ", evaluation_order_id=" + evaluation_order_id +
                    ", evaluation_type=" + evaluation_type +
                    ", evaluation_passenger_pin='" + evaluation_passenger_pin + '\'' +
                    ", evaluation_driver_pin='" + evaluation_driver_pin + '\'' +
                    '}';
        }
    }
}
