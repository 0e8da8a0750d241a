// Stand-in for AMap's map SDK (com.amap.api.maps): the map view that layouts hold. AMap's real view
// renders through native libraries; this one draws a plain background with the map's lines,
// markers and blue dot at their projected places. The lifecycle calls are accepted; onDestroy
// stops the map's pending reports and deactivates its location source.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

public class MapView extends FrameLayout {
    private static final int BACKGROUND = 0xfff2efe9;
    private static final int DOT = 0xff3f8bff;

    private final AMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        MapsInitializer.initialize(context);
        setWillNotDraw(false);
        map = new AMap(this);
    }

    public AMap getMap() {
        return map;
    }

    /**
     * Empty here, and the map is built in the constructor instead, while AMap's real view needs
     * this call before its map works.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
        map.destroy();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(BACKGROUND);
        paint.setStyle(Paint.Style.STROKE);
        for (Polyline line : map.polylines) {
            PolylineOptions options = line.getOptions();
            Path path = new Path();
            for (LatLng point : options.getPoints()) {
                PointF p = map.toScreen(point);
                if (path.isEmpty()) {
                    path.moveTo(p.x, p.y);
                } else {
                    path.lineTo(p.x, p.y);
                }
            }
            paint.setColor(options.getColor());
            paint.setStrokeWidth(options.getWidth());
            canvas.drawPath(path, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        for (Marker marker : map.markers) {
            MarkerOptions options = marker.getOptions();
            if (marker.isVisible() && options.getPosition() != null) {
                drawIcon(canvas, options.getIcon(), map.toScreen(options.getPosition()), options.getAnchorU(), options.getAnchorV());
            }
        }
        if (map.myLocation != null && map.myLocationStyle.isMyLocationShowing()) {
            PointF p = map.toScreen(new LatLng(map.myLocation.getLatitude(), map.myLocation.getLongitude()));
            float radius = (float) (map.myLocation.getAccuracy() / map.metresPerPixel());
            paint.setColor(map.myLocationStyle.getRadiusFillColor());
            canvas.drawCircle(p.x, p.y, radius, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(map.myLocationStyle.getStrokeColor());
            paint.setStrokeWidth(map.myLocationStyle.getStrokeWidth());
            canvas.drawCircle(p.x, p.y, radius, paint);
            paint.setStyle(Paint.Style.FILL);
            drawIcon(canvas, map.myLocationStyle.getMyLocationIcon(), p, 0.5f, 0.5f);
        }
    }

    private void drawIcon(Canvas canvas, BitmapDescriptor icon, PointF p, float anchorU, float anchorV) {
        // A marker without an icon gets a plain 8-pixel dot here, where AMap draws its default
        // marker pin.
        if (icon == null) {
            paint.setColor(DOT);
            canvas.drawCircle(p.x, p.y, 8, paint);
        } else {
            canvas.drawBitmap(icon.getBitmap(), p.x - anchorU * icon.getWidth(), p.y - anchorV * icon.getHeight(), paint);
        }
    }
}
