// Stand-in for GeTui's com.igexin.sdk.PushService: the app's GeTuiPushService extends it; the
// connection itself is kept by the PushManager stand-in, so the service has nothing to bind.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
