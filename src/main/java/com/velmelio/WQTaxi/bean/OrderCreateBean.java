/*
 * Holds the server's reply to placing an order, parsed by Gson. code, msg and token sit at the
 * top, and data holds the created order plus a call_param object of trip and caller details. The
 * toString methods nest, so logging the top object also prints data and, through it, call_param.
 */
package com.velmelio.WQTaxi.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 功能描述：抛单网络请求返回的数据模型
 */
public class OrderCreateBean {
    @SerializedName("code")
    public String code;
    @SerializedName("data")
    public Data data;
    @SerializedName("msg")
    public String msg;
    @SerializedName("token")
    public String token;

    /**
     * The output is labelled OrderCreateModel rather than this class's name, which matters when
     * searching logs.
     */
    @Override
    public String toString() {
        return "OrderCreateModel{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", token='" + token + '\'' +
                ", data=" + data +
                '}';
    }

    public class Data {
        @SerializedName("order")
        public NetOrderBean order;
        public CallTypeBean call_param;

        @Override
        public String toString() {
            return "Data{" +
                    "order=" + order +
                    ", call_param=" + call_param +
                    '}';
        }
    }

    /**
     * Coordinates and reserveDate are Strings, while hour, onCount and goCount are ints that stay
     * 0 when absent.
     */
    public class CallTypeBean {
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
        public int hour;
        public int onCount;
        public int goCount;


        /**
         * Labelled CallTypeModel in the output, it lists all twenty fields in declaration order.
         */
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
