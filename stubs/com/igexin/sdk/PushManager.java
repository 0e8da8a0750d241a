// Stand-in for GeTui's com.igexin.sdk.PushManager: gives this install a client id and, while push
// is on, hands the messages that the backend stand-in queues for that id to the app's
// GTIntentService subclass, as the GeTui service would.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import com.igexin.sdk.message.GTTransmitMessage;

import java.nio.charset.Charset;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private Context appContext;
    private Class<? extends GTIntentService> intentServiceClass;
    private GTIntentService intentService;
    private Thread poller;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** Starts push for the app, as the SDK does once its service is up. */
    public void initialize(Context context, Class<? extends Service> pushService) {
        // The pushService class is never started here, unlike GeTui, which runs the given class as
        // its push service.
        turnOnPush(context);
    }

    public synchronized void registerPushIntentService(Context context, Class<? extends GTIntentService> serviceClass) {
        bind(context);
        intentServiceClass = serviceClass;
        intentService = null;
        if (poller != null) {
            deliverClientId();
        }
    }

    /** On for the running app only: a poller left from another Application instance does not count. */
    public synchronized boolean isPushTurnedOn(Context context) {
        return poller != null && appContext == context.getApplicationContext();
    }

    public synchronized void turnOnPush(Context context) {
        bind(context);
        if (poller != null) {
            return;
        }
        poller = PushQueue.startPolling(getClientid(appContext), new PushQueue.Receiver() {
            @Override
            public void onPayload(String payload) {
                deliver(payload);
            }
        });
        deliverClientId();
    }

    public synchronized void turnOffPush(Context context) {
        if (poller != null) {
            poller.interrupt();
            poller = null;
        }
    }

    public String getClientid(Context context) {
        return PushQueue.installId(context, "igexin_standin");
    }

    /** For tests: takes what the server queued for this client now and hands it over on this thread. */
    public static int pollNow(Context context) {
        INSTANCE.bind(context);
        int count = 0;
        for (String payload : PushQueue.poll(INSTANCE.getClientid(context))) {
            INSTANCE.deliver(payload);
            count++;
        }
        return count;
    }

    private synchronized void bind(Context context) {
        Context app = context.getApplicationContext();
        if (app != appContext) {
            turnOffPush(app);
            appContext = app;
            intentService = null;
        }
    }

    private void deliverClientId() {
        final String cid = getClientid(appContext);
        PushQueue.runOnMain(new Runnable() {
            @Override
            public void run() {
                GTIntentService service = service();
                if (service != null) {
                    service.onReceiveClientId(appContext, cid);
                }
            }
        });
    }

    private void deliver(String payload) {
        GTIntentService service = service();
        if (service != null) {
            service.onReceiveMessageData(appContext, new GTTransmitMessage(payload.getBytes(Charset.forName("UTF-8"))));
        }
    }

    /** The registered class, else the GTIntentService subclass that the manifest declares. */
    private synchronized GTIntentService service() {
        if (intentService != null) {
            return intentService;
        }
        Class<?> cls = intentServiceClass;
        try {
            if (cls == null) {
                ServiceInfo[] services = appContext.getPackageManager()
                        .getPackageInfo(appContext.getPackageName(), PackageManager.GET_SERVICES).services;
                for (int i = 0; services != null && i < services.length && cls == null; i++) {
                    try {
                        Class<?> declared = Class.forName(services[i].name, false, PushManager.class.getClassLoader());
                        if (GTIntentService.class.isAssignableFrom(declared)) {
                            cls = declared;
                        }
                    } catch (ClassNotFoundException e) {
                        // a declared service that is not built in: not the one
                    }
                }
            }
            if (cls == null) {
                return null;
            }
            intentService = (GTIntentService) cls.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("cannot create the push intent service", e);
        }
        intentService.attach(appContext);
        return intentService;
    }
}
