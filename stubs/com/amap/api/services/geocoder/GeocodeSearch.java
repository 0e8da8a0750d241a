// Stand-in for AMap's search SDK (com.amap.api.services): reverse geocoding over the stand-in's
// place table (PlaceTable) instead of AMap's servers. The administrative areas come from the
// nearest place; the POIs are the places within the asked radius, nearest first (or the nearest
// place alone when none is that close). The answer is posted to the main looper, as the real
// asynchronous call delivers it, with 1000 (success) or 1901 (invalid parameter).
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceTable;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";

    private static final int MAX_POIS = 20;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        final RegeocodeAddress address = getFromLocation(query);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRegeocodeSearched(new RegeocodeResult(address), address != null ? 1000 : 1901);
                }
            }
        });
    }

    /** The address for the query's point, or null when the query has no point. */
    private RegeocodeAddress getFromLocation(RegeocodeQuery query) {
        if (query == null || query.getPoint() == null) {
            return null;
        }
        final LatLonPoint point = query.getPoint();
        PlaceTable.Place nearest = PlaceTable.nearest(point.getLatitude(), point.getLongitude());
        List<PoiItem> pois = new ArrayList<>();
        List<AoiItem> aois = new ArrayList<>();
        if (nearest == null) {
            return new RegeocodeAddress("", "", "", pois, aois);
        }
        List<PlaceTable.Place> around = new ArrayList<>();
        for (PlaceTable.Place place : PlaceTable.all()) {
            if (distance(point, place) <= query.getRadius()) {
                around.add(place);
            }
        }
        if (around.isEmpty()) {
            around.add(nearest);
        }
        Collections.sort(around, new Comparator<PlaceTable.Place>() {
            @Override
            public int compare(PlaceTable.Place a, PlaceTable.Place b) {
                return Double.compare(distance(point, a), distance(point, b));
            }
        });
        for (int i = 0; i < around.size() && i < MAX_POIS; i++) {
            pois.add(around.get(i).toPoiItem());
        }
        if (distance(point, nearest) <= PlaceTable.AOI_RADIUS) {
            aois.add(new AoiItem(nearest.name));
        }
        return new RegeocodeAddress(nearest.province, nearest.city, nearest.district, pois, aois);
    }

    private static double distance(LatLonPoint point, PlaceTable.Place place) {
        return PlaceTable.distance(point.getLatitude(), point.getLongitude(), place.lat, place.lng);
    }
}
