/*
 * Maps a reply with a fleet's pricing inputs: code, msg and token wrap a Data holding car_taxi,
 * car_cross and area_phone, each printed by the nested toString methods.
 */
package com.velmelio.WQTaxi.bean;

/**
 * Description:车队计费要素
 */
public class CarpoolPriceModel {


    /**
     * code : OK
     * msg :
     * data : {"car_taxi":1,"car_cross":"7","area_phone":"..."}
     */
    public String code;
    public String msg;
    public Data data;
    public String token;

    public class Data {
        /**
         * car_taxi : 1
         * car_cross : 7
         */

        public double car_taxi;
        /**
         * car_cross stays a string even though the sample value is 7, while car_taxi is a double;
         * parse car_cross before using it as a number.
         */
        public String car_cross;
        public String area_phone;

        @Override
        public String toString() {
            return "Data{" +
                    "car_taxi=" + car_taxi +
                    ", car_cross='" + car_cross + '\'' +
                    ", area_phone='" + area_phone + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "CarpoolPriceModel{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                ", token='" + token + '\'' +
                '}';
    }
}
