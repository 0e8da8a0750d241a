/*
 * Holds a response whose code sits beside data.obj, a single CouponInfo.
 */
package com.velmelio.WQTaxi.bean;

public class CouponModelByBind {
    public String code;
    public CouponData data;

    public class CouponData{
        public CouponInfo obj;
    }
}
