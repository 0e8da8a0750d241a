/*
 * Holds the reply to an order-creation request as Gson maps it from JSON. The top level has code,
 * msg and token, and data holds the created order plus the call parameters that go with it.
 * Annotated fields are matched by the key in @SerializedName, and unannotated fields by their
 * exact Java name. The toString methods chain, so printing the model also prints the order and
 * every call parameter.
 */
package com.velmelio.WQTaxi.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 创建订单model
 *
 */

public class OrderCreateModel {

    @SerializedName("data")
    public Data data;
    @SerializedName("code")
    public String code;
    @SerializedName("msg")
    public String msg;
    @SerializedName("token")
    public String token;

    public class Data {

        @SerializedName("order")
        public NetOrderModel order;

        /**
         * Has no annotation, so Gson fills it only from a key spelled exactly call_param.
         */
        public CallTypeModel call_param;

        @Override
        public String toString() {
            return "Data{" +
                    "order=" + order +
                    ", call_param=" + call_param +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "OrderCreateModel{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", token='" + token + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Call parameters carried beside the order: start and end regions and points, coordinates kept
     * as strings rather than numbers, and the counts below.
     */
    public class CallTypeModel {

        public String channel;
        public String startProvince;
        public String startCity;
        public String startCounty;
        public String endProvince;
        public String endCity;
        public String endCounty;
        public String endPoint;
        public String endLon;
        public String endLat;
        public String startLat;
        public String startLon;
        public String startPoint;
        public String forName;
        public String forTel;
        public String callType;
        public String reserveDate;
        /**
         * The int fields keep their default 0 when the JSON leaves them out, because Gson only
         * writes keys that are present.
         */
        public int hour;
        public int onCount;
        public int goCount;

        @Override
        public String toString() {
            return "CallTypeModel{" +
                    "channel='" + channel + '\'' +
                    ", startProvince='" + startProvince + '\'' +
                    ", startCity='" + startCity + '\'' +
                    ", startCounty='" + startCounty + '\'' +
                    ", endProvince='" + endProvince + '\'' +
                    ", endCity='" + endCity + '\'' +
                    ", endCounty='" + endCounty + '\'' +
                    ", endPoint='" + endPoint + '\'' +
                    ", endLon='" + endLon + '\'' +
                    ", endLat='" + endLat + '\'' +
                    ", startLat='" + startLat + '\'' +
                    ", startLon='" + startLon + '\'' +
                    ", startPoint='" + startPoint + '\'' +
                    ", forName='" + forName + '\'' +
                    ", forTel='" + forTel + '\'' +
                    ", callType='" + callType + '\'' +
                    ", reserveDate='" + reserveDate + '\'' +
                    ", hour=" + hour +
                    ", onCount=" + onCount +
                    ", goCount=" + goCount +
                    '}';
        }
    }
}
