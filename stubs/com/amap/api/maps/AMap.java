// Stand-in for AMap's map SDK (com.amap.api.maps): the map controller of the stand-in MapView,
// which renders nothing real. It keeps the camera, markers, lines, listeners and the my-location
// layer. A camera change takes effect at once (no animation frames) and is then reported on the
// main looper, as the real map reports a finished move: onCameraChange, onCameraChangeFinish,
// then the caller's callback. Enabling the my-location layer activates the location source with
// a listener that feeds the blue dot. The map reports itself loaded once, on the main looper
// after it is made. The camera starts over Beijing at zoom 10, as the real map's default.
package com.amap.api.maps;

import android.graphics.PointF;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    private static final float MIN_ZOOM = 3f;
    private static final float MAX_ZOOM = 20f;

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private final MapView mapView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    final List<Marker> markers = new ArrayList<>();
    final List<Polyline> polylines = new ArrayList<>();
    MyLocationStyle myLocationStyle = new MyLocationStyle();
    Location myLocation;
    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10f, 0f, 0f);
    private OnMapLoadedListener onMapLoadedListener;
    private OnCameraChangeListener onCameraChangeListener;
    private LocationSource locationSource;
    private LocationSource activeSource;
    private boolean myLocationEnabled;
    private boolean trafficEnabled;
    private int centerX = -1;
    private int centerY = -1;

    private final LocationSource.OnLocationChangedListener myLocationListener = new LocationSource.OnLocationChangedListener() {
        @Override
        public void onLocationChanged(Location location) {
            myLocation = location;
            mapView.invalidate();
        }
    };

    AMap(MapView mapView) {
        this.mapView = mapView;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (onMapLoadedListener != null) {
                    onMapLoadedListener.onMapLoaded();
                }
            }
        });
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        changeCamera(update, null);
    }

    public void animateCamera(CameraUpdate update) {
        changeCamera(update, null);
    }

    /**
     * Here the move ends at once, so onCancel never comes. AMap calls onCancel when a later move
     * interrupts the animation.
     */
    public void animateCamera(CameraUpdate update, long durationMs, CancelableCallback callback) {
        changeCamera(update, callback);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers, mapView);
        markers.add(marker);
        mapView.invalidate();
        return marker;
    }

    /** The markers on the map (the stand-in shows the whole map, so all of them). */
    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<>(markers);
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, polylines, mapView);
        polylines.add(polyline);
        mapView.invalidate();
        return polyline;
    }

    /** Removes every marker and line. */
    public void clear() {
        markers.clear();
        polylines.clear();
        mapView.invalidate();
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        this.onMapLoadedListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        this.onCameraChangeListener = listener;
    }

    public void setLocationSource(LocationSource source) {
        if (activeSource != null && activeSource != source) {
            activeSource.deactivate();
            activeSource = null;
        }
        locationSource = source;
        updateLocationLayer();
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        updateLocationLayer();
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
        mapView.invalidate();
    }

    /** The screen point (pixels in the map view) where the camera target is shown. */
    public void setPointToCenter(int x, int y) {
        centerX = x;
        centerY = y;
        mapView.invalidate();
    }

    /** The stand-in has no traffic data; the layer setting is only kept. */
    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    void destroy() {
        mainHandler.removeCallbacksAndMessages(null);
        setMyLocationEnabled(false);
    }

    private void updateLocationLayer() {
        if (myLocationEnabled && locationSource != null && activeSource == null) {
            activeSource = locationSource;
            activeSource.activate(myLocationListener);
        } else if (!myLocationEnabled && activeSource != null) {
            activeSource.deactivate();
            activeSource = null;
            myLocation = null;
        }
        mapView.invalidate();
    }

    private void changeCamera(CameraUpdate update, final CancelableCallback callback) {
        if (update.bounds != null) {
            camera = fit(update);
        } else {
            camera = new CameraPosition(update.target != null ? update.target : camera.target,
                    Float.isNaN(update.zoom) ? camera.zoom : clampZoom(update.zoom), camera.tilt, camera.bearing);
        }
        mapView.invalidate();
        final CameraPosition position = camera;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (onCameraChangeListener != null) {
                    onCameraChangeListener.onCameraChange(position);
                    onCameraChangeListener.onCameraChangeFinish(position);
                }
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
    }

    /** The highest zoom showing the bounds inside the view less its paddings. */
    private CameraPosition fit(CameraUpdate u) {
        double x1 = worldX(u.bounds.southwest.longitude);
        double x2 = worldX(u.bounds.northeast.longitude);
        double y1 = worldY(u.bounds.northeast.latitude);
        double y2 = worldY(u.bounds.southwest.latitude);
        // Paddings that leave no room on an axis are ignored on that axis.
        boolean roomX = width() - u.left - u.right > 0;
        boolean roomY = height() - u.top - u.bottom > 0;
        int left = roomX ? u.left : 0;
        int top = roomY ? u.top : 0;
        double w = roomX ? width() - u.left - u.right : width();
        double h = roomY ? height() - u.top - u.bottom : height();
        double zoom = MAX_ZOOM;
        if (x2 > x1) {
            zoom = Math.min(zoom, Math.log(w / ((x2 - x1) * 256)) / Math.log(2));
        }
        if (y2 > y1) {
            zoom = Math.min(zoom, Math.log(h / ((y2 - y1) * 256)) / Math.log(2));
        }
        float z = clampZoom((float) zoom);
        double scale = scale(z);
        // The middle of the bounds goes to the middle of the padded rectangle.
        double tx = (x1 + x2) / 2 - (left + w / 2 - centerX()) / scale;
        double ty = (y1 + y2) / 2 - (top + h / 2 - centerY()) / scale;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * ty))));
        return new CameraPosition(new LatLng(lat, tx * 360 - 180), z, camera.tilt, camera.bearing);
    }

    /** Where a point is shown in the map view, in pixels (Web Mercator). */
    PointF toScreen(LatLng point) {
        double scale = scale(camera.zoom);
        return new PointF((float) (centerX() + (worldX(point.longitude) - worldX(camera.target.longitude)) * scale),
                (float) (centerY() + (worldY(point.latitude) - worldY(camera.target.latitude)) * scale));
    }

    /** Metres on the ground per pixel at the camera target. */
    double metresPerPixel() {
        return 40075016.686 * Math.cos(Math.toRadians(camera.target.latitude)) / scale(camera.zoom);
    }

    private static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    private static double scale(float zoom) {
        return 256 * Math.pow(2, zoom);
    }

    private static double worldX(double lng) {
        return (lng + 180) / 360;
    }

    private static double worldY(double lat) {
        double s = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, lat))));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }

    private int width() {
        return mapView.getWidth() > 0 ? mapView.getWidth() : mapView.getResources().getDisplayMetrics().widthPixels;
    }

    private int height() {
        return mapView.getHeight() > 0 ? mapView.getHeight() : mapView.getResources().getDisplayMetrics().heightPixels;
    }

    private float centerX() {
        return centerX >= 0 ? centerX : width() / 2f;
    }

    private float centerY() {
        return centerY >= 0 ? centerY : height() / 2f;
    }
}
