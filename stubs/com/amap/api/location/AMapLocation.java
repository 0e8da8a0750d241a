// Stand-in for AMap's location SDK (com.amap.api.location): a fix reported by the stand-in
// location client, with the address of the nearest place of the search stand-in's place table.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    public static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;
    public static final int ERROR_CODE_FAILURE_NOWIFIANDAS = 13;

    /**
     * This stub never sets an error, so every fix has code 0. AMap reports failures such as 12.
     */
    int errorCode;
    String errorInfo = "success";
    String province = "";
    String city = "";
    String district = "";
    String address = "";
    String poiName = "";
    String aoiName = "";
    String cityCode = "";
    String adCode = "";

    AMapLocation(String provider) {
        super(provider);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddress() {
        return address;
    }

    public String getPoiName() {
        return poiName;
    }

    public String getAoiName() {
        return aoiName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getAdCode() {
        return adCode;
    }

    @Override
    public String toString() {
        return "AMapLocation{lat=" + getLatitude() + ", lng=" + getLongitude() + ", errorCode=" + errorCode
                + ", address=" + address + "}";
    }
}
