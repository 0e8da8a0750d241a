// Stand-in for AMap's search SDK (com.amap.api.services): driving routes computed from the points
// instead of asked of AMap's servers. Each leg (start, the points passed by, target) is a straight
// step whose road distance is its great-circle distance times ROAD_FACTOR; the duration is that
// distance at AVERAGE_SPEED. The answer is posted to the main looper, as the real asynchronous
// call delivers it, with 1000 (success) or 1901 (invalid parameter: no start or target).
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceTable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RouteSearch {
    /** Road distance over great-circle distance, a usual ratio for city streets. */
    private static final double ROAD_FACTOR = 1.3;
    /** Average urban driving speed, metres per second (30 km/h). */
    private static final double AVERAGE_SPEED = 30 / 3.6;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener listener;

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int rCode);

        void onDriveRouteSearched(DriveRouteResult result, int rCode);

        void onWalkRouteSearched(WalkRouteResult result, int rCode);

        void onRideRouteSearched(RideRouteResult result, int rCode);
    }

    public static class FromAndTo {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }
    }

    public static class DriveRouteQuery {
        private final FromAndTo fromAndTo;
        private final List<LatLonPoint> passedByPoints;

        /** The driving mode, areas and road to avoid do not change a computed route. */
        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                               List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
            this.passedByPoints = passedByPoints;
        }
    }

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateDriveRouteAsyn(DriveRouteQuery query) {
        // The route is worked out on the calling thread before the post, while AMap's asynchronous
        // search runs its request off that thread.
        final DriveRouteResult result = calculate(query);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onDriveRouteSearched(result, result != null ? 1000 : 1901);
                }
            }
        });
    }

    private static DriveRouteResult calculate(DriveRouteQuery query) {
        if (query == null || query.fromAndTo == null || query.fromAndTo.from == null || query.fromAndTo.to == null) {
            return null;
        }
        List<LatLonPoint> points = new ArrayList<>();
        points.add(query.fromAndTo.from);
        if (query.passedByPoints != null) {
            points.addAll(query.passedByPoints);
        }
        points.add(query.fromAndTo.to);
        List<DriveStep> steps = new ArrayList<>();
        double distance = 0;
        for (int i = 1; i < points.size(); i++) {
            LatLonPoint a = points.get(i - 1);
            LatLonPoint b = points.get(i);
            distance += PlaceTable.distance(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude()) * ROAD_FACTOR;
            steps.add(new DriveStep(Arrays.asList(a, b)));
        }
        float metres = Math.round(distance);
        DrivePath path = new DrivePath(metres, Math.round(metres / AVERAGE_SPEED), steps);
        return new DriveRouteResult(query.fromAndTo.from, query.fromAndTo.to, Collections.singletonList(path));
    }
}
