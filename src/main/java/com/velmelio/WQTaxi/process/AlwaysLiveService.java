package com.velmelio.WQTaxi.process;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.velmelio.WQTaxi.base.ExtrasContacts;
import com.velmelio.WQTaxi.bean.NearbyDriversBean;
import com.velmelio.WQTaxi.common.map.manager.MapManager;
import com.velmelio.WQTaxi.helper.LocationManager;
import com.velmelio.WQTaxi.mvp.contacts.IHomeContacts;
import com.velmelio.WQTaxi.mvp.model.HomeModel;
import com.velmelio.WQTaxi.utils.CacheUtils;

/**
 * Keeps the passenger's position going to the server while the app runs, also with the screen
 * off: it keeps the shared location client started and, while logged in, uploads the latest fix
 * every UPLOAD_INTERVAL; while it lives, this package's TimeTickReceive does the per-minute push
 * and location checks (a time tick reaches only receivers registered at run time). The home
 * screens start it; RemoteMonitorService has them start it again when it is gone; the
 * CLOSE_CLIENT_SERVICE_ACTION broadcast (home screen closed) ends it.
 */
public class AlwaysLiveService extends Service implements ExtrasContacts {

    static final long UPLOAD_INTERVAL = 30 * 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final IHomeContacts.IHomeModel homeModel = new HomeModel();
    /**
     * Start commands come again and again, from screen on and off and from the monitor. This flag
     * keeps them to one upload chain, so the interval stays UPLOAD_INTERVAL.
     */
    private boolean uploading = false;
    private final TimeTickReceive timeTickReceive = new TimeTickReceive();

    private final BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            stopSelf();
        }
    };

    private final Runnable uploadTask = new Runnable() {
        @Override
        public void run() {
            uploadPosition();
            // The task re-posts itself. The chain ends only when onDestroy removes the callbacks.
            handler.postDelayed(this, UPLOAD_INTERVAL);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter(CLOSE_CLIENT_SERVICE_ACTION);
        // From API 33 the close receiver is registered as not exported, so only broadcasts from
        // this app reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(closeReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(closeReceiver, filter);
        }
        // Each registration here must be matched by an unregister in onDestroy; unregisterReceiver
        // throws for a receiver that is not registered.
        registerReceiver(timeTickReceive, new IntentFilter(Intent.ACTION_TIME_TICK));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The location client is started on every start command, even when the uploads are already
        // running.
        LocationManager.getLocationHelper(getApplicationContext()).start();
        if (!uploading) {
            uploading = true;
            // The first upload comes one interval after the first start, not at once.
            handler.postDelayed(uploadTask, UPLOAD_INTERVAL);
        }
        // START_STICKY has the system create the service again after it is killed. The intent can
        // then be null, and it is not read here.
        return START_STICKY;
    }

    /**
     * Sends the last fix of the shared location client, as the logged-in position upload does
     * (own position as both points); nothing is sent logged out or before a fix with a city.
     */
    private void uploadPosition() {
        String token = CacheUtils.getToken(this);
        AMapLocation location = MapManager.getInstance().getHomeMapLocation();
        // A non-zero error code marks a failed fix, so that fix is not sent.
        if (TextUtils.isEmpty(token) || location == null || location.getErrorCode() != 0
                || TextUtils.isEmpty(location.getCity())) {
            return;
        }
        // The answer with nearby drivers is ignored here; only the upload matters.
        homeModel.uploadPassengerPosition(new IHomeContacts.IHomeModel.OnUploadPassengerPosition() {
            @Override
            public void onComplete(NearbyDriversBean nearbyDriversBean) {
            }
        }, token, location.getLongitude(), location.getLatitude(), location.getLongitude(), location.getLatitude(),
                MapManager.getInstance().getMapZoom(), "android_passenger", "2.5.2");
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(uploadTask);
        uploading = false;
        unregisterReceiver(closeReceiver);
        unregisterReceiver(timeTickReceive);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
