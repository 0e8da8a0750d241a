// Stand-in for AMap's search SDK (com.amap.api.services): the address found for a point by the
// reverse-geocode stand-in: the administrative areas of the nearest place, the places around the
// point (POIs) and the area (AOI) it lies in.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class RegeocodeAddress {
    private final String province;
    private final String city;
    private final String district;
    private final List<PoiItem> pois;
    private final List<AoiItem> aois;

    RegeocodeAddress(String province, String city, String district, List<PoiItem> pois, List<AoiItem> aois) {
        this.province = province;
        this.city = city;
        this.district = district;
        this.pois = new ArrayList<>(pois);
        this.aois = new ArrayList<>(aois);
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

    /** Places around the point, nearest first; the list may be sorted again by the caller. */
    public List<PoiItem> getPois() {
        return pois;
    }

    public List<AoiItem> getAois() {
        return aois;
    }
}
