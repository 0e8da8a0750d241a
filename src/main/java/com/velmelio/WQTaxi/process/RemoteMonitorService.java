package com.velmelio.WQTaxi.process;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.velmelio.WQTaxi.mvp.view.activity.IMainAidlInterface;

/**
 * Watches over AlwaysLiveService for the screens bound to it. A screen registers its
 * IMainAidlInterface callback through the ILocationPushAidlInterface binder; every CHECK_INTERVAL
 * (and at once on register) the monitor calls startUpload() on each callback, and the screen starts
 * AlwaysLiveService again when it is not running. stop() ends the watch when the home screen goes.
 */
public class RemoteMonitorService extends Service {

    static final long CHECK_INTERVAL = 60 * 1000L;

    /**
     * RemoteCallbackList drops callbacks whose process dies and allows a broadcast while others
     * register.
     */
    private final RemoteCallbackList<IMainAidlInterface> callbacks = new RemoteCallbackList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Guards against a second register starting a second check chain.
     */
    private boolean watching = false;

    private final Runnable checkTask = new Runnable() {
        @Override
        public void run() {
            notifyStartUpload();
            handler.postDelayed(this, CHECK_INTERVAL);
        }
    };

    private final ILocationPushAidlInterface.Stub binder = new ILocationPushAidlInterface.Stub() {
        @Override
        public void register(IMainAidlInterface callback) throws RemoteException {
            if (callback == null) {
                return;
            }
            callbacks.register(callback);
            // register runs on a binder thread. The work is posted to the main handler, so
            // watching and checkTask are touched only on the main thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    startWatching();
                    notifyStartUpload();
                }
            });
        }

        @Override
        public void unregister(IMainAidlInterface callback) throws RemoteException {
            if (callback != null) {
                callbacks.unregister(callback);
            }
        }

        // stop ends the checks but keeps the callbacks. A later register starts watching again.
        @Override
        public void stop() throws RemoteException {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    stopWatching();
                }
            });
        }
    };

    private void startWatching() {
        if (!watching) {
            watching = true;
            handler.postDelayed(checkTask, CHECK_INTERVAL);
        }
    }

    private void stopWatching() {
        watching = false;
        handler.removeCallbacks(checkTask);
    }

    private void notifyStartUpload() {
        // beginBroadcast must always be paired with finishBroadcast, which is why finally is used.
        // A nested begin would throw, and the main-thread-only calls prevent nesting.
        int count = callbacks.beginBroadcast();
        try {
            for (int i = 0; i < count; i++) {
                try {
                    callbacks.getBroadcastItem(i).startUpload();
                } catch (RemoteException e) {
                    // The screen's process is gone; RemoteCallbackList drops its callback.
                }
            }
        } finally {
            callbacks.finishBroadcast();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        stopWatching();
        // Unregisters all callbacks, so none outlive the service.
        callbacks.kill();
        super.onDestroy();
    }
}
