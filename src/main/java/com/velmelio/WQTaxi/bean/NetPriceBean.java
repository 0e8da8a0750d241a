/*
 * Receives a price-estimate response through Gson. code, msg and token sit at the top level, and
 * data holds one estimated figure per car category plus distance, duration and estimate_switch.
 * Both levels are Serializable, so the whole result can be put into a Bundle or Intent.
 */
package com.velmelio.WQTaxi.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 网络请求获取预估价格（计价标准）
 */
public class NetPriceBean implements Serializable {
    @SerializedName("code")
    public String code;
    @SerializedName("msg")
    public String msg;
    @SerializedName("token")
    public String token;
    @SerializedName("data")
    public Data data;

    /**
     * Each double stays 0.0 when its key is missing, so a zero price cannot be told apart from an
     * absent one.
     */
    public class Data implements Serializable {
        @SerializedName("car_1")
        public double car_1;
        @SerializedName("car_2")
        public double car_2;
        @SerializedName("car_3")
        public double car_3;
        @SerializedName("car_4")
        public double car_4;
        @SerializedName("car_taxi")
        public double car_taxi;
        @SerializedName("estimate_switch")
        public String estimate_switch;
        @SerializedName("distance")
        public double distance;
        @SerializedName("duration")
        public double duration;

        @Override
        public String toString() {
            return "Data{" +
                    "estimate_switch='" + estimate_switch + '\'' +
                    ", car_1=" + car_1 +
                    ", car_2=" + car_2 +
                    ", car_3=" + car_3 +
                    ", car_4=" + car_4 +
                    ", car_taxi=" + car_taxi +
                    ", distance=" + distance +
                    ", duration=" + duration +
                    '}';
        }
    }
}
