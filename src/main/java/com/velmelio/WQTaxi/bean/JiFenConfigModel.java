/*
 * Holds a configuration response whose data carries a url and a Config with a single shop_switch
 * string, with Gson's SerializedName fixing every key.
 */
package com.velmelio.WQTaxi.bean;

import com.google.gson.annotations.SerializedName;

public class JiFenConfigModel {


    /**
     * code : 001
     * msg : 请求成功
     * token :
     */

    @SerializedName("code")
    public String code;
    @SerializedName("msg")
    public String msg;
    @SerializedName("data")
    public Data data;
    @SerializedName("token")
    public String token;

    public static class Data {
        @SerializedName("config")
        public Config config;
        @SerializedName("url")
        public String url;

        /**
         * Shows shop_switch as null when config is absent.
         */
        @Override
        public String toString() {
            // Builds the nested braces by hand: shop_switch "1" and url "u" give
            // Data{config='{shop_switch='1'},url=u}.
            return "Data{" +
                    "config='{shop_switch='" + (config == null ? null : config.shop_switch) + '\'' +
                    '}' +
                    ",url=" + url +
                    '}';
        }
    }

    public static class Config {

        @SerializedName("shop_switch")
        public String shop_switch;
    }
}
