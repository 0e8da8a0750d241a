/*
 * Maps the server's reply to a position upload. No field carries @SerializedName, so every value
 * is read by field name alone. Besides code, msg and token, data carries five String fields and
 * two lists of driver position records, one for each element type below.
 */
package com.velmelio.WQTaxi.bean;

import java.util.List;

/**
 * 上传位置返回的bean
 */
public class NetUploadPositionModel {
    public String msg;
    public String token;
    public String code;
    public DataBean data;

    /**
     * This is an inner, non-static class, so each instance belongs to an enclosing
     * NetUploadPositionModel. Both lists stay null, not empty, when their keys are absent.
     */
    public class DataBean {
        public String no;
        public String level;
        public String des;
        public String isUpdate;
        public String path;
        public List<DriverListBean> driverList;
        public List<NetDriverListBean> netDriverList;

        /**
         * Prints only the two lists, each through its elements' toString, so no, level, des,
         * isUpdate and path never appear in this output.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "netDriverList=" + netDriverList +
                    ", driverList=" + driverList +
                    '}';
        }
    }

    /**
     * Shares its first seventeen fields with NetDriverListBean and adds driverRegId,
     * driverRegIdType and orderDistance. A change to a shared key has to be made in both classes
     * for both lists to keep parsing it.
     */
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
        /**
         * Longitude, latitude and dp_dis arrive as Strings and need parsing before any numeric
         * use.
         */
        public String dp_lon;
        public String dp_lat;
        public String dp_geohash;
        public String dp_dis;
        public String dp_status;
        public String dp_set;
        public String dp_next_push;
        public String driverRegId;
        public String driverRegIdType;
        /**
         * orderDistance is the only double in these records and defaults to 0.0 when missing.
         */
        public double orderDistance;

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
                    ", orderDistance=" + orderDistance +
                    '}';
        }
    }

    /**
     * Fills the netDriverList elements. It lacks the two registration fields and orderDistance, so
     * Gson ignores those keys for this list.
     */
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
        public String dp_dis;
        public String dp_status;
        public String dp_set;
        public String dp_next_push;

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
}
