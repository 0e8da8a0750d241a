// Stand-in for JPush's cn.jpush.android.api.JPushInterface: init gives this install a
// registration id, announces it to the app's receivers and, while connected, broadcasts the
// messages that the backend stand-in queues for that id, as the JPush service would.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.PushQueue;

public class JPushInterface {

    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static Context appContext;
    private static Thread poller;

    public static synchronized void init(Context context) {
        Context app = context.getApplicationContext();
        if (poller != null && app == appContext) {
            return;
        }
        if (poller != null) {
            poller.interrupt();
        }
        appContext = app;
        String regId = getRegistrationID(app);
        poller = PushQueue.startPolling(regId, new PushQueue.Receiver() {
            @Override
            public void onPayload(String payload) {
                // The backend's payload is a JSON object: it goes out as the message and its extras.
                appContext.sendBroadcast(new Intent(ACTION_MESSAGE_RECEIVED).setPackage(appContext.getPackageName())
                        .putExtra(EXTRA_MESSAGE, payload).putExtra(EXTRA_EXTRA, payload));
            }
        });
        app.sendBroadcast(new Intent(ACTION_REGISTRATION_ID).setPackage(app.getPackageName())
                .putExtra(EXTRA_REGISTRATION_ID, regId));
    }

    public static String getRegistrationID(Context context) {
        return PushQueue.installId(context, "jpush_standin");
    }

    /** Connected once init ran in the running app. */
    public static synchronized boolean getConnectionState(Context context) {
        return poller != null && appContext == context.getApplicationContext();
    }

    /** Only stopPush stops JPush, and the app never calls it. */
    public static boolean isPushStopped(Context context) {
        return false;
    }

    /**
     * This stub only reruns init here. JPush's resumePush restarts push after stopPush.
     */
    public static void resumePush(Context context) {
        init(context);
    }
}
