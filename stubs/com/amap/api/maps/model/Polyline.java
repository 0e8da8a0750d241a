// Stand-in for AMap's map SDK (com.amap.api.maps): a line added to the stand-in map.
package com.amap.api.maps.model;

import android.view.View;

import java.util.Collection;

public final class Polyline {
    private final PolylineOptions options;
    private final Collection<Polyline> layer;
    private final View mapView;

    /** Made by AMap.addPolyline: the line lives in layer and is drawn by mapView. */
    public Polyline(PolylineOptions options, Collection<Polyline> layer, View mapView) {
        this.options = options;
        this.layer = layer;
        this.mapView = mapView;
    }

    public PolylineOptions getOptions() {
        return options;
    }

    public void remove() {
        layer.remove(this);
        mapView.invalidate();
    }
}
