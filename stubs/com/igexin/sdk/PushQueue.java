// Stand-in helper with no GeTui counterpart: reads the backend stand-in's push queue for one push
// client id (GET <wqtaxi.server>/stub/push/poll?cid=...), for the GeTui and JPush stand-ins.
package com.igexin.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class PushQueue {

    public interface Receiver {
        void onPayload(String payload);
    }

    private static final long POLL_INTERVAL_MS = 2000;

    private PushQueue() {
    }

    /** The id this install keeps under the given preferences name, made once from a random UUID. */
    public static String installId(Context context, String prefsName) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        String id = prefs.getString("id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("id", id).apply();
        }
        return id;
    }

    /** Takes the payloads queued for this id; empty when the server can't be reached. */
    public static List<String> poll(String id) {
        List<String> payloads = new ArrayList<>();
        String base = System.getProperty("wqtaxi.server", "http://127.0.0.1:18080/");
        HttpURLConnection conn = null;
        try {
            URL url = new URL(base + (base.endsWith("/") ? "" : "/") + "stub/push/poll?cid=" + URLEncoder.encode(id, "UTF-8"));
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(3000);
            conn.setReadTimeout(5000);
            if (conn.getResponseCode() != 200) {
                return payloads;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            in.close();
            JSONArray array = new JSONArray(out.toString("UTF-8"));
            for (int i = 0; i < array.length(); i++) {
                payloads.add(array.getString(i));
            }
        } catch (IOException | JSONException e) {
            // Offline: nothing arrives, as with a push connection that is down.
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return payloads;
    }

    /** Polls every 2 s on a daemon thread until it is interrupted; payloads go to the receiver on the main thread. */
    public static Thread startPolling(final String id, final Receiver receiver) {
        Thread thread = new Thread("push-poll-" + id) {
            @Override
            public void run() {
                Handler main = new Handler(Looper.getMainLooper());
                while (!isInterrupted()) {
                    for (final String payload : poll(id)) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                receiver.onPayload(payload);
                            }
                        });
                    }
                    try {
                        Thread.sleep(POLL_INTERVAL_MS);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        };
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    /** Runs now when on the main thread, else posts it there. */
    public static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
