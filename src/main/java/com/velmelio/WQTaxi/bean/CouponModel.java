/*
 * Holds a coupon-list response of code, msg and token beside a Data object whose list holds
 * CouponInfo entries; toString nests Data's and each CouponInfo's own toString.
 */
package com.velmelio.WQTaxi.bean;

import java.util.List;

public class CouponModel {

    public String code;
    public Data data;
    public String msg;
    public String token;

    /**
     * Non-static inner class, so creating one by hand needs an enclosing CouponModel instance.
     */
    public class Data {
        public List<CouponInfo> list;

        @Override
        public String toString() {
            return "Data{" +
                    "list=" + list +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "CouponModel{" +
                "code='" + code + '\'' +
                ", msg=" + msg +
                ", data=" + data +
                ", token='" + token + '\'' +
                '}';
    }
}
