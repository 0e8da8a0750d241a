/*
 * Holds a route-list response whose data.list holds RouteModel entries. Each entry has start and
 * end text, end coordinates as strings, end province and city, addresses, an amount as a double
 * and a route type, plus paging fields, create/modify times as longs and pins. toString on the
 * model calls Data's, which prints the list and so each RouteModel's toString in turn.
 */
package com.velmelio.WQTaxi.bean;

import java.util.List;

public class MergeRouteModel {

    public String code;
    public String msg;
    public String token;
    public Data data;

    @Override
    public String toString() {
        return "MergeRouteModel{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", token='" + token + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Non-static inner class; like RouteModel, creating one by hand needs an enclosing
     * MergeRouteModel instance.
     */
    public class Data {
        public List<RouteModel> list;

        @Override
        public String toString() {
            return "Data{" +
                    "list=" + list +
                    '}';
        }
    }

    public class RouteModel {
        public int yn;
        public int pageIndex;
        public int startRow;
        public int pageSize;
        public long createdate;
        public long modifydate;
        public String createpin;
        public String modifypin;
        public int route_id;
        public String route_start;
        public String route_end;
        /**
         * route_amount is a double, so sums can show binary rounding; for example, 0.1 + 0.2
         * prints as 0.30000000000000004.
         */
        public double route_amount;
        /**
         * End coordinates are text and need parsing before numeric use; the start of the route has
         * no coordinate fields.
         */
        public String route_end_lon;
        public String route_end_lat;
        public String route_type;
        public String route_end_province;
        public String route_end_city;
        public String route_start_address;
        public String route_end_address;

        /**
         * Lists every field in declaration order.
         */
        @Override
        public String toString() {
            return "RouteModel{" +
                    "yn=" + yn +
                    ", pageIndex=" + pageIndex +
                    ", startRow=" + startRow +
                    ", pageSize=" + pageSize +
                    ", createdate=" + createdate +
                    ", modifydate=" + modifydate +
                    ", createpin='" + createpin + '\'' +
                    ", modifypin='" + modifypin + '\'' +
                    ", route_id=" + route_id +
                    ", route_start='" + route_start + '\'' +
                    ", route_end='" + route_end + '\'' +
                    ", route_amount=" + route_amount +
                    ", route_end_lon='" + route_end_lon + '\'' +
                    ", route_end_lat='" + route_end_lat + '\'' +
                    ", route_type='" + route_type + '\'' +
                    ", route_end_province='" + route_end_province + '\'' +
                    ", route_end_city='" + route_end_city + '\'' +
                    ", route_start_address='" + route_start_address + '\'' +
                    ", route_end_address='" + route_end_address + '\'' +
                    '}';
        }
    }
}
