/*
 * Gson target for the reply to an order request that timed out, carrying the order and two driver
 * records. Both driver fields share the DriverData shape, a flat copy of a driver account. None of
 * its fields are annotated, so its keys follow the Java field names exactly. Data and DriverData
 * are Serializable like the outer class, which Java serialization needs for each nested object it
 * writes.
 */
package com.velmelio.WQTaxi.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 订单请求超时Model
 *
 */

public class OrderTimeOutModel implements Serializable{

    @SerializedName("code")
    public String code;
    @SerializedName("msg")
    public String msg;
    @SerializedName("token")
    public String token;
    @SerializedName("data")
    public Data data;

    /**
     * Inner class, Serializable like the model; the NetOrderModel order is Parcelable only.
     */
    public class Data implements Serializable {
        @SerializedName("order")
        public NetOrderModel order;
        /**
         * netDriver and driver come from separate JSON keys; either is null when the reply leaves
         * it out.
         */
        public DriverData netDriver;
        public DriverData driver;

        /**
         * DriverData has no toString of its own, so both drivers print as a class name and hash
         * rather than their fields.
         */
        @Override
        public String toString() {
            return "Data{" +
                    "order=" + order +
                    ", netDriver=" + netDriver +
                    ", driver=" + driver +
                    '}';
        }
    }

    public class DriverData implements Serializable {
        public String driver_team_pin;
        public String driver_email;
        public String driver_peop_car_img;
        public String driver_gocode_img;
        public String driver_drivecode;
        public String driver_company_pin;
        /**
         * Numeric fields are typed long or int, so a non-numeric string under one of these keys
         * makes Gson fail the whole parse.
         */
        public long driver_car_reg;
        public int driver_area_city;
        public String driver_car_have;
        public int driver_brand_brand;
        public int driver_area_county;
        public int driver_brand_model;
        public String driver_carplate;
        public String driver_car_type;
        public int driver_area_province;
        public String driver_company;
        public String driver_car_have_name;
        public String driver_photo;
        public int driver_id;
        public String driver_gocode;
        public String driver_drivecode_img;
        public String driver_pwd;
        public String driver_pin;
        public String driver_name;
        public String driver_regid;
        public String driver_idcard_img;
        public int driver_brand_colour;
        public long driver_frist_drivecode;
        public String driver_phone;
        public String driver_regid_type;
        public String driver_token;
        public int driver_account_status;
        public String driver_idcard;

        /**
         * Text names that sit beside the numeric area and brand ids above; Gson fills them from
         * keys with the same spelling, and they stay null when absent.
         */
        public String areaCityName;
        public String areaProvinceName;
        public String areaCountyName;
        public String brandColourName;
        public String brandModelName;
        public String brandBrandName;
        public String driver_in_status;
    }

    @Override
    public String toString() {
        return "OrderTimeOutModel{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", token='" + token + '\'' +
                ", data=" + data +
                '}';
    }
}
