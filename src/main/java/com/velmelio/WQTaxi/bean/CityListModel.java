/*
 * Maps a city list reply: code, msg and token wrap a DataBean whose list holds one ListBean per
 * area. ListBean orders itself by pinyin, so a parsed list can be sorted alphabetically with
 * Collections.sort. Field names are spelled exactly as the sample's JSON keys, since no annotation
 * here renames them.
 */
package com.velmelio.WQTaxi.bean;

import java.util.ArrayList;

/**
 * Description:城市列表数据
 */
public class CityListModel {

    /**
     * code : OK
     * msg :
     * data : {"list":[{"yn":1,"pageIndex":1,"startRow":0,"pageSize":20,"createdate":0,"modifydate":"","createpin":"","modifypin":"","area_id":1,"area_fid":0,"area_classCode":"L1","area_classLevel":"L1","area_name":"乌鲁木齐","area_type":"0,1","area_amount":1,"area_bunkers":null,"area_rate":null,"ids":"396221,386010,257509","area_pinyin":"wulumuqi"},{"yn":1,"pageIndex":1,"startRow":0,"pageSize":20,"createdate":1452671621000,"modifydate":"","createpin":"","modifypin":"","area_id":2,"area_fid":1,"area_classCode":"L1","area_classLevel":"L3","area_name":"北京","area_type":"1","area_amount":0,"area_bunkers":0,"area_rate":0,"ids":"111111,111112,111113,111114,111115,111101,111102,111103,111104,111105,111106,111107,111108,111109,111110,111111,111112,111116,111117","area_pinyin":"beijing"}]}
     */

    public String code;
    public String msg;
    public DataBean data;
    public String token;

    @Override
    public String toString() {
        return "CityListModel{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                ", token='" + token + '\'' +
                '}';
    }



    /**
     * Holds only the list of areas from the sample's data object.
     */
    public class DataBean {
        /**
         * yn : 1
         * pageIndex : 1
         * startRow : 0
         * pageSize : 20
         * createdate : 0
         * modifydate :
         * createpin :
         * modifypin :
         * area_id : 1
         * area_fid : 0
         * area_classCode : L1
         * area_classLevel : L1
         * area_name : 乌鲁木齐
         * area_type : 0,1
         * area_amount : 1.0
         * area_bunkers : null
         * area_rate : null
         * ids : 396221,386010,257509
         * area_pinyin : wulumuqi
         */

        public ArrayList<ListBean> list;

        @Override
        public String toString() {
            return "DataBean{" +
                    "list=" + list +
                    '}';
        }

    }

    /**
     * One area record; besides area fields it carries paging and audit fields such as pageIndex,
     * createpin and yn exactly as the reply sends them.
     */
    public class ListBean implements Comparable<ListBean> {
        public int yn;
        public int pageIndex;
        public int startRow;
        public int pageSize;
        /**
         * A long is needed: sample values such as 1452671621000 exceed the int maximum of
         * 2147483647.
         */
        public long createdate;
        public String modifydate;
        public String createpin;
        public String modifypin;
        public int area_id;
        public int area_fid;
        public String area_classCode;
        public String area_classLevel;
        public String area_name;
        public String area_type;
        public double area_amount;
        /**
         * Primitive doubles cannot hold null, yet the sample sends null for area_bunkers and
         * area_rate.
         */
        public double area_bunkers;
        public double area_rate;
        /**
         * ids and area_type are comma-separated strings in the sample, such as 0,1; split them
         * before using the parts as separate values.
         */
        public String ids;
        public String area_pinyin;

        @Override
        public String toString() {
            return "ListBean{" +
                    "yn=" + yn +
                    ", pageIndex=" + pageIndex +
                    ", startRow=" + startRow +
                    ", pageSize=" + pageSize +
                    ", createdate=" + createdate +
                    ", modifydate='" + modifydate + '\'' +
                    ", createpin='" + createpin + '\'' +
                    ", modifypin='" + modifypin + '\'' +
                    ", area_id=" + area_id +
                    ", area_fid=" + area_fid +
                    ", area_classCode='" + area_classCode + '\'' +
                    ", area_classLevel='" + area_classLevel + '\'' +
                    ", area_name='" + area_name + '\'' +
                    ", area_type='" + area_type + '\'' +
                    ", area_amount=" + area_amount +
                    ", area_bunkers=" + area_bunkers +
                    ", area_rate=" + area_rate +
                    ", ids='" + ids + '\'' +
                    ", area_pinyin='" + area_pinyin + '\'' +
                    '}';
        }

        /**
         * Orders by String.compareTo on area_pinyin, so beijing sorts before wulumuqi and any
         * uppercase letter sorts before all lowercase ones; a null pinyin on either side throws
         * NullPointerException.
         */
        @Override
        public int compareTo(ListBean another) {
            return this.area_pinyin.compareTo(another.area_pinyin);
        }

    }
}
