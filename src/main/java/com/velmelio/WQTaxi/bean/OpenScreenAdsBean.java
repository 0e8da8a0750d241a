/*
 * Carries the reply to the advertisement request made when the app opens. Gson fills code, msg and
 * tokent at the top, then data, whose single advert object holds the ad's text, path, url and its
 * create and modify records.
 */
package com.velmelio.WQTaxi.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 打开app获取广告网络请求返回的bean
 */
public class OpenScreenAdsBean {
    @SerializedName("code")
    public String code;
    @SerializedName("data")
    public Data data;
    @SerializedName("msg")
    public String msg;
    /**
     * Mapped from the JSON key tokent, not token, so it stays null when the reply carries only
     * token.
     */
    @SerializedName("tokent")
    public String tokent;

    /**
     * Callers reach the ad as data.advert and must null-check both, since each stays null when its
     * key is missing.
     */
    public class Data {
        @SerializedName("advert")
        public AdvertData advert;
    }

    public class AdvertData {
        @SerializedName("adv_desc")
        public String adv_desc;
        @SerializedName("adv_id")
        public int adv_id;
        @SerializedName("adv_name")
        public String adv_name;
        @SerializedName("adv_path")
        public String adv_path;
        @SerializedName("adv_title")
        public String adv_title;
        @SerializedName("adv_url")
        public String adv_url;
        @SerializedName("createdate")
        public long createdate;
        @SerializedName("createpin")
        public String createpin;
        @SerializedName("modifydate")
        public long modifydate;
        @SerializedName("modifypin")
        public String modifypin;

        @Override
        public String toString() {
            return "AdvertData{" +
                    "adv_desc='" + adv_desc + '\'' +
                    ", adv_id=" + adv_id +
                    ", adv_name='" + adv_name + '\'' +
                    ", adv_path='" + adv_path + '\'' +
                    ", adv_title='" + adv_title + '\'' +
                    ", adv_url='" + adv_url + '\'' +
                    ", createdate=" + createdate +
                    ", createpin='" + createpin + '\'' +
                    ", modifydate=" + modifydate +
                    ", modifypin='" + modifypin + '\'' +
                    '}';
        }
    }
}
