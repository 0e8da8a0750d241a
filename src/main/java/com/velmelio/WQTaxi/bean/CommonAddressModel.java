/*
 * Maps a reply holding the single most-used address: code, msg and token wrap a Data whose hc
 * field is one HCData record. All three classes implement Serializable, so a parsed reply can be
 * stored or passed as one object.
 */
package com.velmelio.WQTaxi.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Description:最常用地址的 Bean
 */
public class CommonAddressModel implements Serializable {

    @SerializedName("code")
    public String code;
    @SerializedName("data")
    public Data data;
    @SerializedName("msg")
    public String msg;
    @SerializedName("token")
    public String token;

    public class Data implements Serializable{

        @SerializedName("hc")
        public HCData hc;
    }

    /**
     * Close to AddressListModel's address record, but createdate and modifydate are longs here,
     * and there is adr_pin where that record has createpin.
     */
    public class HCData implements Serializable{
        @SerializedName("adr_id")
        public int adr_id;
        /**
         * Coordinates arrive as strings and need parsing before numeric use.
         */
        @SerializedName("adr_lat")
        public String adr_lat;
        @SerializedName("adr_lon")
        public String adr_lon;
        @SerializedName("adr_type")
        public int adr_type;
        @SerializedName("adr_name")
        public String adr_name;
        @SerializedName("adr_class")
        public int adr_class;
        @SerializedName("adr_pin")
        public String adr_pin;
        @SerializedName("adr_detail")
        public String adr_detail;
        @SerializedName("adr_city")
        public String adrCity;
        @SerializedName("adr_province")
        public String adrProvince;
        @SerializedName("adr_county")
        public String adrCounty;
        @SerializedName("pageIndex")
        public int pageIndex;
        @SerializedName("pageSize")
        public int pageSize;
        @SerializedName("startRow")
        public int startRow;
        @SerializedName("createdate")
        public long createdate;
        @SerializedName("modifydate")
        public long modifydate;
        @SerializedName("modifypin")
        public String modifypin;
        @SerializedName("yn")
        public int yn;
    }
}
