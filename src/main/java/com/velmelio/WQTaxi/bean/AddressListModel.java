/*
 * Holds a server reply listing saved addresses: a code and msg pair plus an AddressData carrying
 * the home entry, the company entry and a pageList of further entries, each an AddressDetailsData.
 * Gson's @SerializedName annotations tie each field to its JSON key, so a field such as adrCity
 * can be renamed in Java while the key adr_city stays the same. All three classes implement
 * Serializable, so a parsed reply can be passed whole through Java serialization. The toString
 * methods nest, so logging the outer object prints every entry.
 */
package com.velmelio.WQTaxi.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Description:常用地址：家、公司、常用地址
 */
public class AddressListModel implements Serializable {

    @SerializedName("code")
    public String code;
    @SerializedName("data")
    public AddressData data;
    @SerializedName("msg")
    public String msg;

    @Override
    public String toString() {
        return "AddressListModel{" +
                "code='" + code + '\'' +
                ", data=" + data +
                ", msg='" + msg + '\'' +
                '}';
    }

    /**
     * Declared as a non-static inner class, so each instance keeps a hidden reference to its
     * enclosing AddressListModel, and Java serialization of an AddressData writes that enclosing
     * object as well.
     */
    public class AddressData implements Serializable{
        @SerializedName("pageList")
        public List<AddressDetailsData> pageList;
        @SerializedName("company")
        public AddressDetailsData company; // [公司]
        @SerializedName("home")
        public AddressDetailsData home; // [家]

        @Override
        public String toString() {
            return "AddressData{" +
                    "company=" + company +
                    ", home=" + home +
                    ", pageList=" + pageList +
                    '}';
        }
    }


    /**
     * One saved address record; the same type fills home, company and every pageList element.
     */
    public class AddressDetailsData implements Serializable{
        @SerializedName("adr_city")
        public String adrCity;

        @SerializedName("adr_county")
        public String adrCounty;

        @SerializedName("adr_province")
        public String adrProvince;

        @SerializedName("adr_detail")
        public String adr_detail; // 详细地址

        @SerializedName("adr_id")
        public int adr_id; // 地址id

        /**
         * Latitude and longitude arrive as strings, so callers must parse them before any map or
         * distance arithmetic, and a malformed value shows up only at that parse.
         */
        @SerializedName("adr_lat")
        public String adr_lat; // 纬度

        @SerializedName("adr_lon")
        public String adr_lon; // 经度

        @SerializedName("adr_name")
        public String adr_name; // 地址
        @SerializedName("adr_class")
        public int adr_class;// 地址等级

        @SerializedName("createpin")
        public String createpin;

        @SerializedName("modifypin")
        public String modifypin;

        @SerializedName("pageIndex")
        public int pageIndex; // int
        @SerializedName("pageSize")
        public int pageSize; // int
        @SerializedName("startRow")
        public int startRow; // int
        @SerializedName("adr_fk_id")
        public int adr_fk_id;
        @SerializedName("adr_type")
        public int adr_type;//int (0：家                   1：单位                 2：常用地址)
        @SerializedName("yn")
        public int yn; // int逻辑删除
        @SerializedName("createdate")
        public String createdate;
        @SerializedName("modifydate")
        public String modifydate;

        /**
         * Lists fields in an order unlike their declaration and leaves out adrCity, adrCounty and
         * adrProvince, so those three never appear in logged output.
         */
        @Override
        public String toString() {
            return "AddressDetailsData{" +
                    "adr_class=" + adr_class +
                    ", adr_detail='" + adr_detail + '\'' +
                    ", adr_fk_id=" + adr_fk_id +
                    ", adr_id=" + adr_id +
                    ", adr_lat='" + adr_lat + '\'' +
                    ", adr_lon='" + adr_lon + '\'' +
                    ", adr_name='" + adr_name + '\'' +
                    ", adr_type=" + adr_type +
                    ", createpin='" + createpin + '\'' +
                    ", modifypin='" + modifypin + '\'' +
                    ", pageIndex=" + pageIndex +
                    ", pageSize=" + pageSize +
                    ", startRow=" + startRow +
                    ", yn=" + yn +
                    ", createdate='" + createdate + '\'' +
                    ", modifydate='" + modifydate + '\'' +
                    '}';
        }
    }
}
