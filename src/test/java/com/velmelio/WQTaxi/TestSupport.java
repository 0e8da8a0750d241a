package com.velmelio.WQTaxi;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.os.IBinder;
import android.os.Looper;

import com.velmelio.WQTaxi.process.RemoteMonitorService;
import com.velmelio.backend.BackendServer;
import com.velmelio.baselib.RxHttp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import butterknife.internal.DebouncingOnClickListener;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the app tests: one backend stand-in per test JVM, its URL in the app's setting before
 * HiGoApp starts, and a wait that idles the paused main looper until an async answer has landed.
 */
public final class TestSupport {

    /**
     * Static, so every test class in the JVM shares this one server; server() is synchronized to
     * start it only once.
     */
    private static BackendServer server;

    private TestSupport() {
    }

    public static synchronized BackendServer server() {
        if (server == null) {
            // Port 0 lets the system pick a free port; baseUrl() carries the one chosen.
            server = BackendServer.start(0);
            // Set only on the first start; each later test's application reads the same URL.
            System.setProperty("wqtaxi.server", server.baseUrl());
        }
        // HiGoApp fixed RxHttp's URL from the setting when this test's application started.
        RxHttp.init(server.baseUrl());
        // ButterKnife re-enables clicks through a main-looper post that a finished test's looper drops.
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            // The field is static, hence the null target; failing to find it fails the test rather
            // than leaving clicks silently disabled.
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return server;
    }

    /**
     * What a device gives the app that Robolectric doesn't by itself: the passenger's yes to the
     * permissions and the overlay setting, and the monitor service's real binder for bindService.
     */
    public static Application device() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE);
        ShadowSettings.setCanDrawOverlays(true);
        // The binder of a really created service, which bindService hands to the app for that
        // component.
        IBinder binder = Robolectric.buildService(RemoteMonitorService.class).create().get().onBind(null);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RemoteMonitorService.class), binder);
        return app;
    }

    /** Idles the main looper until the condition holds; fails after 10 s. */
    public static void waitFor(String what, Callable<Boolean> condition) {
        // The deadline is wall-clock time: idle() runs only tasks already due and never moves the
        // looper clock on.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                // A null answer counts as not yet.
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting for " + what);
                }
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            // Rethrown as it is, so the timeout message is not wrapped; any other exception, an
            // InterruptedException from the sleep included, becomes an AssertionError named after
            // what was awaited.
            throw e;
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
    }
}
