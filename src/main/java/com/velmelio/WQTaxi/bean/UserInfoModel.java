/*
 * Gson fills these fields from a JSON reply carrying code, msg, token and a data object whose
 * passenger profile holds nickname, photo, phone, email and an integer sex code.
 */
package com.velmelio.WQTaxi.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserInfoModel implements Serializable {

    @SerializedName("code")
    public String code;
    @SerializedName("data")
    public Data data;
    @SerializedName("msg")
    public String msg;
    @SerializedName("token")
    public String token;

    /**
     * Data and PassengerData are inner classes, so each instance holds a reference to an enclosing
     * UserInfoModel.
     */
    public class Data implements Serializable {
        public PassengerData passenger;
    }
    public class PassengerData implements Serializable {

        @SerializedName("passenger_nick")
        public String passenger_nick;
        @SerializedName("passenger_photo")
        public String passenger_photo;
        @SerializedName("passenger_phone")
        public String passenger_phone;
        @SerializedName("passenger_email")
        public String passenger_email;
        @SerializedName("passenger_sex")
        public int passenger_sex;

    }


}
