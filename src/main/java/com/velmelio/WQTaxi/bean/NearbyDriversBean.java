/*
 * Holds the nearby-drivers response: data carries two driver lists plus the text fields des, path,
 * no, level and isUpdate. NetDriverListBean and DriverListBean share the paging fields,
 * create/modify times as longs, pins, and position data with coordinates, geohash and distance as
 * strings. DriverListBean adds driverRegId, driverRegIdType and a numeric orderDistance. All three
 * nested classes are non-static inner classes, so each needs an enclosing NearbyDriversBean
 * instance to be created by hand.
 */
package com.velmelio.WQTaxi.bean;

import java.util.List;

public class NearbyDriversBean {

    public String code;
    public String msg;
    public DataBean data;
    public String token;

    /**
     * data prints through DataBean's toString, which shows only the two lists.
     */
    @Override
    public String toString() {
        return "NearbyDriversBean{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                ", token='" + token + '\'' +
                '}';
    }

    public class DataBean {
        public String des;
        public String path;
        public String no;
        public String level;
        public String isUpdate;
        public List<NetDriverListBean> netDriverList;
        public List<DriverListBean> driverList;

        /**
         * Omits des, path, no, level and isUpdate, so those never appear in the printed text.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "netDriverList=" + netDriverList +
                    ", driverList=" + driverList +
                    '}';
        }
    }

    public class NetDriverListBean {
        public int yn;
        public int pageIndex;
        public int startRow;
        public int pageSize;
        public long createdate;
        public long modifydate;
        public String createpin;
        public String modifypin;
        public int dp_id;
        public String dp_driver_pin;
        public String dp_lon;
        public String dp_lat;
        public String dp_geohash;
        /**
         * dp_dis is text here, while DriverListBean's orderDistance is a double; parse dp_dis
         * before comparing distances.
         */
        public String dp_dis;
        public String dp_status;
        public String dp_set;
        public String dp_next_push;

        /**
         * Prints every field in declaration order.
         */
        @Override
        public String toString() {
            return "NetDriverListBean{" +
                    "yn=" + yn +
                    ", pageIndex=" + pageIndex +
                    ", startRow=" + startRow +
                    ", pageSize=" + pageSize +
                    ", createdate=" + createdate +
                    ", modifydate=" + modifydate +
                    ", createpin='" + createpin + '\'' +
                    ", modifypin='" + modifypin + '\'' +
                    ", dp_id=" + dp_id +
                    ", dp_driver_pin='" + dp_driver_pin + '\'' +
                    ", dp_lon='" + dp_lon + '\'' +
                    ", dp_lat='" + dp_lat + '\'' +
                    ", dp_geohash='" + dp_geohash + '\'' +
                    ", dp_dis='" + dp_dis + '\'' +
                    ", dp_status='" + dp_status + '\'' +
                    ", dp_set='" + dp_set + '\'' +
                    ", dp_next_push='" + dp_next_push + '\'' +
                    '}';
        }
    }

    public class DriverListBean {
        public int yn;
        public int pageIndex;
        public int startRow;
        public int pageSize;
        public long createdate;
        public long modifydate;
        public String createpin;
        public String modifypin;
        public int dp_id;
        public String dp_driver_pin;
        public String dp_lon;
        public String dp_lat;
        public String dp_geohash;
        public String dp_dis;
        public String dp_status;
        public String dp_set;
        public String dp_next_push;
        /**
         * This field and the two below exist only in DriverListBean; code that handles both list
         * types cannot read them from NetDriverListBean entries.
         */
        public String driverRegId;
        public String driverRegIdType;
        public double orderDistance;

        /**
         * Prints every field in declaration order, the three extra ones last.
         */
        @Override
        public String toString() {
            return "DriverListBean{" +
                    "yn=" + yn +
                    ", pageIndex=" + pageIndex +
                    ", startRow=" + startRow +
                    ", pageSize=" + pageSize +
                    ", createdate=" + createdate +
                    ", modifydate=" + modifydate +
                    ", createpin='" + createpin + '\'' +
                    ", modifypin='" + modifypin + '\'' +
                    ", dp_id=" + dp_id +
                    ", dp_driver_pin='" + dp_driver_pin + '\'' +
                    ", dp_lon='" + dp_lon + '\'' +
                    ", dp_lat='" + dp_lat + '\'' +
                    ", dp_geohash='" + dp_geohash + '\'' +
                    ", dp_dis='" + dp_dis + '\'' +
                    ", dp_status='" + dp_status + '\'' +
                    ", dp_set='" + dp_set + '\'' +
                    ", dp_next_push='" + dp_next_push + '\'' +
                    ", driverRegId='" + driverRegId + '\'' +
                    ", driverRegIdType='" + driverRegIdType + '\'' +
                    ", orderDistance=" + orderDistance+
                    '}';
        }
    }
}
