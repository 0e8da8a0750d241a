/*
 * Holds a driver-position response whose data carries longitude and latitude as strings.
 */
package com.velmelio.WQTaxi.bean;

public class DriverPositionModel {


    /**
     * code : 001
     * msg : 请求成功
     * data : {"lon":"116.81550","lat":"39.278667"}
     * token :
     */

    public String code;
    public String msg;
    public Data data;
    public String token;

    @Override
    public String toString() {
        return "DriverPositionModel{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                ", token='" + token + '\'' +
                '}';
    }

    /**
     * Static nested class, unlike the inner Data classes of several other beans here, so it can be
     * created without an enclosing DriverPositionModel. The coordinates stay text and must be
     * parsed before numeric use.
     */
    public static class Data {
        /**
         * lon : 116.81550
         * lat : 39.278667
         */

        public String lon;
        public String lat;

        @Override
        public String toString() {
            return "Data{" +
                    "lon='" + lon + '\'' +
                    ", lat='" + lat + '\'' +
                    '}';
        }
    }
}
