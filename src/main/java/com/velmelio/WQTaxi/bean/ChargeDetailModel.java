/*
 * Maps the fare-detail reply: code, msg and token wrap a Data that holds two breakdowns side by
 * side, ncd as an NcdBean of doubles and ccd as a CcdBean of strings. The sample shows both filled
 * in one reply. Each toString nests the next, so logging the outer object prints both breakdowns.
 */
package com.velmelio.WQTaxi.bean;

/**
 * Description:计费详情页面model
 */
public class ChargeDetailModel {

    /**
     * code : OK
     * msg :
     * data : {"ncd":{"net_typeName":"白天标准价+里程计费","net_pay_base":20,"net_time":60,"net_dis":60,"net_dis_time":0,"net_long":10,"net_long_out":10,"net_night":5,"net_night_max":0,"net_distance":200,"net_duration":10,"net_distance_night":0,"net_distance_long":0,"net_pay_time":20,"net_pay_dis":20,"net_pay_long":0,"net_pay_night":1,"net_pay_all":40},"ccd":{"type":"2","hour":"2","perHour":"21.00","outTime":"30","perOutTime":"1.00","outDis":"15","perOutDis":"6.00","payBase":"20.00","payOutTime":"11.03","payOutDis":"0.52","payAll":"31.55"}}
     */


    public String code;
    public String msg;
    public Data data;
    public String token;


    /**
     * Either breakdown object stays null if the reply leaves out its key, so check before
     * dereferencing ncd or ccd.
     */
    public class Data {
        /**
         * net_typeName : 白天标准价+里程计费
         * net_pay_base : 20.0
         * net_time : 60.0
         * net_dis : 60.0
         * net_dis_time : 0.0
         * net_long : 10.0
         * net_long_out : 10.0
         * net_night : 5.0
         * net_night_max : 0.0
         * net_distance : 200.0
         * net_duration : 10.0
         * net_distance_night : 0.0
         * net_distance_long : 0.0
         * net_pay_time : 20.0
         * net_pay_dis : 20.0
         * net_pay_long : 0.0
         * net_pay_night : 1.0
         * net_pay_all : 40.0
         */

        public NcdBean ncd;// 标准价格或者阶梯价格
        /**
         * type : 2
         * hour : 2
         * perHour : 21.00
         * outTime : 30
         * perOutTime : 1.00
         * outDis : 15
         * perOutDis : 6.00
         * payBase : 20.00
         * payOutTime : 11.03
         * payOutDis : 0.52
         * payAll : 31.55
         */

        public CcdBean ccd; // 固定价格计费

        @Override
        public String toString() {
            return "Data{" +
                    "ncd=" + ncd +
                    ", ccd=" + ccd +
                    '}';
        }

    }

    /**
     * Every amount is a double, so values such as 20.0 can be summed directly, though binary
     * floating point may leave small rounding residue when money is shown.
     */
    public class NcdBean {
        public String net_typeName;
        public double net_pay_base;
        public double net_time;
        public double net_dis;
        public double net_dis_time;
        public double net_long;
        public double net_long_out;
        public double net_night;
        public double net_night_max;
        public double net_distance;
        public double net_duration;
        public double net_distance_night;
        public double net_distance_long;
        public double net_pay_time;
        public double net_pay_dis;
        public double net_pay_long;
        public double net_pay_night;
        /**
         * Total for this breakdown as sent; the class stores it and does not recompute it from the
         * other net_pay fields.
         */
        public double net_pay_all;

        @Override
        public String toString() {
            return "NcdBean{" +
                    "net_typeName='" + net_typeName + '\'' +
                    ", net_pay_base=" + net_pay_base +
                    ", net_time=" + net_time +
                    ", net_dis=" + net_dis +
                    ", net_dis_time=" + net_dis_time +
                    ", net_long=" + net_long +
                    ", net_long_out=" + net_long_out +
                    ", net_night=" + net_night +
                    ", net_night_max=" + net_night_max +
                    ", net_distance=" + net_distance +
                    ", net_duration=" + net_duration +
                    ", net_distance_night=" + net_distance_night +
                    ", net_distance_long=" + net_distance_long +
                    ", net_pay_time=" + net_pay_time +
                    ", net_pay_dis=" + net_pay_dis +
                    ", net_pay_long=" + net_pay_long +
                    ", net_pay_night=" + net_pay_night +
                    ", net_pay_all=" + net_pay_all +
                    '}';
        }
    }

    /**
     * All eleven fields are strings, including amounts like 21.00, so formatting such as two
     * decimal places survives as sent but any arithmetic needs parsing first.
     */
    public class CcdBean {
        public String type;
        public String hour;
        public String perHour;
        public String outTime;
        public String perOutTime;
        public String outDis;
        public String perOutDis;
        public String payBase;
        public String payOutTime;
        public String payOutDis;
        /**
         * In the sample, payAll 31.55 equals payBase 20.00 plus payOutTime 11.03 plus payOutDis
         * 0.52; nothing here checks that sum.
         */
        public String payAll;

        @Override
        public String toString() {
            return "CcdBean{" +
                    "type=" + type +
                    ", hour='" + hour + '\'' +
                    ", perHour='" + perHour + '\'' +
                    ", outTime='" + outTime + '\'' +
                    ", perOutTime='" + perOutTime + '\'' +
                    ", outDis='" + outDis + '\'' +
                    ", perOutDis='" + perOutDis + '\'' +
                    ", payBase='" + payBase + '\'' +
                    ", payOutTime='" + payOutTime + '\'' +
                    ", payOutDis='" + payOutDis + '\'' +
                    ", payAll='" + payAll + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "ChargeDetailModel{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                ", token='" + token + '\'' +
                '}';
    }


}
