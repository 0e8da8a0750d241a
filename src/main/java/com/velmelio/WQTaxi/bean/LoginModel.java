/*
 * Holds the login response: code, msg, a token under the JSON key "tokent", and data.passenger,
 * the passenger record. Gson's SerializedName fixes each key, so the tokent field is filled only
 * from "tokent" and not from the "token" key that other responses here use. LoginData and
 * PassengerData are both non-static inner classes of LoginModel; PassengerData sits beside
 * LoginData rather than inside it, and creating either by hand needs an enclosing LoginModel
 * instance.
 */
package com.velmelio.WQTaxi.bean;

import com.google.gson.annotations.SerializedName;

public class LoginModel {
    @SerializedName("code")
    public String code;
    @SerializedName("msg")
    public String msg;
    @SerializedName("tokent")
    public String tokent;
    @SerializedName("data")
    public LoginData data;

    /**
     * LoginData has no toString of its own, so data prints as the default class name and hash code
     * rather than the passenger fields.
     */
    @Override
    public String toString() {
        return "LoginModel{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", tokent='" + tokent + '\'' +
                ", data=" + data +
                '}';
    }

    public class LoginData {
        @SerializedName("passenger")
        public PassengerData passenger;

    }

    /**
     * Besides the profile fields it carries the paging and audit fields yn, pageIndex, pageSize,
     * startRow and the create/modify dates and pins, with the dates held as strings.
     */
    public class PassengerData {
        @SerializedName("yn")
        public int yn;
        @SerializedName("pageIndex")
        public int pageIndex;
        @SerializedName("pageSize")
        public int pageSize;
        @SerializedName("startRow")
        public int startRow;
        @SerializedName("createdate")
        public String createdate;
        @SerializedName("modifydate")
        public String modifydate;
        @SerializedName("createpin")
        public String createpin;
        @SerializedName("modifypin")
        public String modifypin;
        @SerializedName("passenger_id")
        public int passenger_id;
        @SerializedName("passenger_nick")
        public String passenger_nick;
        @SerializedName("passenger_pin")
        public String passenger_pin;
        @SerializedName("passenger_phone")
        public String passenger_phone;
        @SerializedName("passenger_pwd")
        public String passenger_pwd;
        @SerializedName("passenger_state")
        public int passenger_state;
        @SerializedName("passenger_sex")
        public int passenger_sex;
        @SerializedName("passenger_birth")
        public String passenger_birth;
        @SerializedName("passenger_email")
        public String passenger_email;
        @SerializedName("passenger_photo")
        public String passenger_photo;
        @SerializedName("passenger_token")
        public String passenger_token;

        /**
         * Lists every field, mostly in alphabetical order rather than declaration order, with
         * passenger_token placed after startRow.
         */
        @Override
        public String toString() {
            return "PassengerData{" +
                    "createdate='" + createdate + '\'' +
                    ", createpin='" + createpin + '\'' +
                    ", modifydate='" + modifydate + '\'' +
                    ", modifypin='" + modifypin + '\'' +
                    ", pageIndex=" + pageIndex +
                    ", pageSize=" + pageSize +
                    ", passenger_birth='" + passenger_birth + '\'' +
                    ", passenger_email='" + passenger_email + '\'' +
                    ", passenger_id=" + passenger_id +
                    ", passenger_nick='" + passenger_nick + '\'' +
                    ", passenger_phone='" + passenger_phone + '\'' +
                    ", passenger_photo='" + passenger_photo + '\'' +
                    ", passenger_pin='" + passenger_pin + '\'' +
                    ", passenger_pwd='" + passenger_pwd + '\'' +
                    ", passenger_sex=" + passenger_sex +
                    ", passenger_state=" + passenger_state +
                    ", startRow=" + startRow +
                    ", passenger_token='" + passenger_token + '\'' +
                    ", yn=" + yn +
                    '}';
        }
    }
}
