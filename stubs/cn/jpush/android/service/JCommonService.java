// Stand-in for JPush's cn.jpush.android.service.JCommonService: the base of the app's JPushService;
// the JPushInterface stand-in keeps the connection, so the service has nothing to bind.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
