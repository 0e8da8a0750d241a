// Stand-in for AMap's map SDK (com.amap.api.maps): a marker added to the stand-in map. It keeps its
// options; animations are kept but not played, so a marker shows its end state.
package com.amap.api.maps.model;

import android.view.View;

import com.amap.api.maps.model.animation.Animation;

import java.util.Collection;

public final class Marker {
    private final MarkerOptions options;
    private final Collection<Marker> layer;
    private final View mapView;
    private boolean visible = true;
    private Animation animation;

    /** Made by AMap.addMarker: the marker lives in layer and is drawn by mapView. */
    public Marker(MarkerOptions options, Collection<Marker> layer, View mapView) {
        this.options = options;
        this.layer = layer;
        this.mapView = mapView;
    }

    public MarkerOptions getOptions() {
        return options;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        mapView.invalidate();
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    /** Returns false when no animation is set. */
    public boolean startAnimation() {
        return animation != null;
    }

    public void remove() {
        layer.remove(this);
        mapView.invalidate();
    }
}
