package com.velmelio.WQTaxi.process;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velmelio.WQTaxi.helper.LocationManager;

/**
 * Registered by the home screens for screen off and screen on. When the screen goes off the
 * position service is started (again), so uploads go on in the background; when it comes back on
 * the location client is started again as well, so the next fix is prompt.
 */
public class KeepLiveReceive extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_OFF.equals(action) || Intent.ACTION_SCREEN_ON.equals(action)) {
            // startService on a running service only delivers onStartCommand again.
            context.startService(new Intent(context, AlwaysLiveService.class));
            // On screen off, the service's onStartCommand starts the location client. On screen
            // on, it is also started here directly.
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                LocationManager.getLocationHelper(context.getApplicationContext()).start();
            }
        }
    }
}
