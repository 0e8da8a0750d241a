/*
 * Holds a reply listing regions and companies: code, msg and token at the top, and a Data object
 * carrying province, city and county lists of CompanyModel plus a list of AreaModel.
 */
package com.velmelio.WQTaxi.bean;

import java.util.ArrayList;

/**
 * Description:地区及公司列表
 */
public class CallModel {
    public String code;
    public String msg;
    public Data data;
    public String token;
    public class Data{
        public  ArrayList<CompanyModel> countyList; // 区
        public  ArrayList<CompanyModel> cityList; // 市
        /**
         * The only list typed as AreaModel; the three other lists hold CompanyModel entries.
         */
        public ArrayList<AreaModel> areaList;
        public ArrayList<CompanyModel> provinceList;

        @Override
        public String toString() {
            return "Data{" +
                    "countyList=" + countyList +
                    ", cityList=" + cityList +
                    ", areaList=" + areaList +
                    ", provinceList=" + provinceList +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "CallModel{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                ", token='" + token + '\'' +
                '}';
    }
}
