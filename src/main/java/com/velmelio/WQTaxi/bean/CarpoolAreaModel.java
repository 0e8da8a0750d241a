/*
 * Maps the reply holding carpool settings for one area: code, msg and token wrap a Data whose
 * single set field holds the settings record. Each level's toString prints its children, so the
 * whole reply can be logged in one call.
 */
package com.velmelio.WQTaxi.bean;

/**
 * Description:拼车地区设置
 */
public class CarpoolAreaModel {

    /**
     * code : OK
     * msg :
     * data : {"set":{"createdate":1459928393000,"as_id":22,"as_area_id":2,"as_area_classLevel":"L3","as_area_name":"北京","as_send_type":"1","as_send_rule":"1","as_estimate_switch":"1","as_merge_switch":"0"}}
     */
    public String code;
    public String msg;
    public Data data;
    public String token;

    @Override
    public String toString() {
        return "CarpoolAreaModel{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                ", token='" + token + '\'' +
                '}';
    }



    /**
     * Wraps only the set object seen under data in the sample JSON.
     */
    public class Data {
        /**
         * set : {"createdate":1459928393000,"as_id":22,"as_area_id":2,"as_area_classLevel":"L3","as_area_name":"北京","as_send_type":"1","as_send_rule":"1","as_estimate_switch":"1","as_merge_switch":"0"}
         */

        public Set set;

        @Override
        public String toString() {
            return "Data{" +
                    "set=" + set +
                    '}';
        }

    }

    /**
     * Set here is this nested class, not java.util.Set; a file importing both must qualify one of
     * them.
     */
    public class Set {
        /**
         * createdate : 1459928393000
         * as_id : 22
         * as_area_id : 2
         * as_area_classLevel : L3
         * as_area_name : 北京
         * as_send_type : 1
         * as_send_rule : 1
         * as_estimate_switch : 1
         * as_merge_switch : 0
         */

        public long createdate;
        public long as_id;
        public long as_area_id;
        public String as_area_classLevel;
        public String as_area_name;
        /**
         * The send, estimate and merge settings stay as strings such as "1" or "0" in the sample;
         * compare them as strings or parse them, since no boolean conversion happens here.
         */
        public String as_send_type;
        public String as_send_rule;
        public String as_estimate_switch;
        public String as_merge_switch;

        @Override
        public String toString() {
            return "Set{" +
                    "createdate=" + createdate +
                    ", as_id=" + as_id +
                    ", as_area_id=" + as_area_id +
                    ", as_area_classLevel='" + as_area_classLevel + '\'' +
                    ", as_area_name='" + as_area_name + '\'' +
                    ", as_send_type='" + as_send_type + '\'' +
                    ", as_send_rule='" + as_send_rule + '\'' +
                    ", as_estimate_switch='" + as_estimate_switch + '\'' +
                    ", as_merge_switch='" + as_merge_switch + '\'' +
                    '}';
        }
    }
}
