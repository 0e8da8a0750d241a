/*
 * Gson target for the shop-mall home configuration: data.config holds an id, an index image and
 * link, and two on/off switches kept as strings. The toString methods nest, so logging the model
 * prints the config as well.
 */
package com.velmelio.WQTaxi.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 商城首页配置文件Model
 */
public class ShopMallHomeConfigModel implements Serializable{

    @SerializedName("code")
    public String code;
    @SerializedName("msg")
    public String msg;
    @SerializedName("token")
    public String token;
    @SerializedName("data")
    public Data data;

    public class Data implements Serializable {
        @SerializedName("config")
        public ConfigModel config;

        @Override
        public String toString() {
            return "Data{" +
                    "config=" + config +
                    '}';
        }
    }

    public class ConfigModel implements Serializable {
        /**
         * config_id is an int, so Gson fails the parse if this key holds non-numeric text; the
         * other fields accept any text.
         */
        @SerializedName("config_id")
        public int config_id;

        @SerializedName("config_index_img")
        public String config_index_img;
        @SerializedName("config_index_url")
        public String config_index_url;
        /**
         * The switches are strings, so callers compare text values rather than booleans; a missing
         * key leaves them null.
         */
        @SerializedName("config_index_onoff")
        public String config_index_onoff;
        @SerializedName("config_driver_onoff")
        public String config_driver_onoff;

        /**
         * Prints the two switches first and the id after them, an order that differs from the
         * field declarations.
         */
        @Override
        public String toString() {
            return "ConfigModel{" +
                    "config_driver_onoff='" + config_driver_onoff + '\'' +
                    ", config_index_onoff='" + config_index_onoff + '\'' +
                    ", config_id=" + config_id +
                    ", config_index_img='" + config_index_img + '\'' +
                    ", config_index_url='" + config_index_url + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "ShopMallHomeConfigModel{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", token='" + token + '\'' +
                ", data=" + data +
                '}';
    }
}
