/*
 * Maps an advertisement reply: top-level code, msg and tokent fields wrap a Data object whose
 * advert list holds one AdvertData per advert, each with its path, url, name, description and
 * title strings.
 */
package com.velmelio.WQTaxi.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Description: 广告的 model
 */
public class BannerAdsModel {
    
    @SerializedName("code")
    public String code;
    @SerializedName("msg")
    public String msg;
    /**
     * The JSON key is spelled tokent, not token, so the annotation must keep that exact spelling
     * for Gson to fill this field.
     */
    @SerializedName("tokent")
    public String tokent;
    @SerializedName("data")
    public Data data;

    public class Data{
        @SerializedName("advert")
        public List<AdvertData> advert;
    }

    public class AdvertData{
        @SerializedName("adv_id")
        public int adv_id;
        @SerializedName("adv_path")
        public String adv_path;
        @SerializedName("adv_url")
        public String adv_url;
        @SerializedName("adv_name")
        public String adv_name;
        @SerializedName("adv_desc")
        public String adv_desc;
        @SerializedName("adv_title")
        public String adv_title;
        @SerializedName("pageIndex")
        public int pageIndex;
        @SerializedName("pageSize")
        public int pageSize;
        @SerializedName("startRow")
        public int startRow;
        @SerializedName("createpin")
        public String createpin;
        @SerializedName("modifypin")
        public String modifypin;
        @SerializedName("yn")
        public int yn;
        /**
         * createdate and modifydate are longs here, while some other models in this package carry
         * the same keys as strings.
         */
        @SerializedName("createdate")
        public long createdate;
        @SerializedName("modifydate")
        public long modifydate;
    }

}
