// Stand-in for AMap's search SDK (com.amap.api.services): the area of interest a reverse-geocoded
// point lies in (a table place within its area radius).
package com.amap.api.services.geocoder;

public class AoiItem {
    private final String aoiName;

    AoiItem(String aoiName) {
        this.aoiName = aoiName;
    }

    public String getAoiName() {
        return aoiName;
    }
}
