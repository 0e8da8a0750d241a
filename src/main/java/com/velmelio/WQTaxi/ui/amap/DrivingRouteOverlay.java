package com.velmelio.WQTaxi.ui.amap;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;
import com.velmelio.WQTaxi.R;
import com.velmelio.WQTaxi.utils.AMapUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 驾车路线图层: draws a driving route on the map as one line from the start through every step of
 * the path to the end, with start and end markers, and, while node icons are visible, a marker at
 * the start of each step and at each passed-by point. Everything it adds is taken off again by
 * removeFromMap.
 */
public class DrivingRouteOverlay {
    /** Route colour without traffic colouring. */
    private static final int ROUTE_COLOR = 0xff537edc;
    /** Traffic colour of a free-flowing road (畅通); routes carry no traffic status, so coloured lines use it. */
    private static final int SMOOTH_COLOR = 0xff00b050;
    /** Padding in pixels around the route when zooming to it. */
    private static final int SPAN_PADDING = 100;

    private final AMap aMap;
    private final DrivePath drivePath;
    private final LatLng startPoint;
    private final LatLng endPoint;
    private final List<LatLonPoint> throughPoints;
    private final float routeWidth;
    private boolean nodeIconVisible = true;
    private boolean isColorfulline = true;
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> lines = new ArrayList<>();

    public DrivingRouteOverlay(Context context, AMap amap, DrivePath path, LatLonPoint start, LatLonPoint end, List<LatLonPoint> throughPointList) {
        this.aMap = amap;
        this.drivePath = path;
        this.startPoint = AMapUtil.convertToLatLng(start);
        this.endPoint = AMapUtil.convertToLatLng(end);
        this.throughPoints = throughPointList;
        // The route width is 6 dp in pixels. For example, at density 3.0 it is 18 px.
        this.routeWidth = 6 * context.getResources().getDisplayMetrics().density;
    }

    /** 设置节点marker是否显示 */
    public void setNodeIconVisibility(boolean visible) {
        this.nodeIconVisible = visible;
    }

    /** 是否用颜色展示交通拥堵情况 */
    public void setIsColorfulline(boolean colorful) {
        this.isColorfulline = colorful;
    }

    public void addToMap() {
        // Without a map, a path or both end points nothing is drawn, and removeFromMap then has
        // nothing to remove.
        if (aMap == null || drivePath == null || startPoint == null || endPoint == null) {
            return;
        }
        // One polyline runs from the start, through every step's points in order, to the end. The
        // joins to the start and end points are straight segments.
        List<LatLng> points = new ArrayList<>();
        points.add(startPoint);
        for (DriveStep step : drivePath.getSteps()) {
            List<LatLng> stepPoints = AMapUtil.convertArrList(step.getPolyline());
            // The node marker goes on the first point of each step. Steps without points add no
            // marker but still count in the loop.
            if (nodeIconVisible && !stepPoints.isEmpty()) {
                addNodeMarker(stepPoints.get(0));
            }
            points.addAll(stepPoints);
        }
        points.add(endPoint);
        // Coloured mode still uses one colour for the whole line. The flag only picks green over
        // blue.
        lines.add(aMap.addPolyline(new PolylineOptions().addAll(points).color(isColorfulline ? SMOOTH_COLOR : ROUTE_COLOR).width(routeWidth)));
        if (nodeIconVisible && throughPoints != null) {
            for (LatLonPoint point : throughPoints) {
                addNodeMarker(AMapUtil.convertToLatLng(point));
            }
        }
        markers.add(aMap.addMarker(new MarkerOptions().position(startPoint).icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_plan_start))));
        markers.add(aMap.addMarker(new MarkerOptions().position(endPoint).icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_plan_end))));
    }

    /**
     * The lists are cleared, so a second call does nothing. Calling addToMap twice without
     * removing draws duplicates, and all of them are tracked.
     */
    public void removeFromMap() {
        for (Marker marker : markers) {
            marker.remove();
        }
        for (Polyline line : lines) {
            line.remove();
        }
        markers.clear();
        lines.clear();
    }

    /** Moves the camera so the whole route shows. */
    public void zoomToSpan() {
        if (aMap == null || startPoint == null || endPoint == null) {
            return;
        }
        // The bounds cover the start, the end and every step point, with SPAN_PADDING pixels
        // around them.
        LatLngBounds.Builder builder = LatLngBounds.builder().include(startPoint).include(endPoint);
        if (drivePath != null) {
            for (DriveStep step : drivePath.getSteps()) {
                for (LatLng point : AMapUtil.convertArrList(step.getPolyline())) {
                    builder.include(point);
                }
            }
        }
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), SPAN_PADDING));
    }

    private void addNodeMarker(LatLng position) {
        // The anchor at 0.5, 0.5 centres the icon on the point, not on its bottom middle.
        markers.add(aMap.addMarker(new MarkerOptions().position(position).anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.defaultMarker())));
    }
}
