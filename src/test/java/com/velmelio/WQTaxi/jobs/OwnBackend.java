package com.velmelio.WQTaxi.jobs;

import android.os.Looper;
import android.view.View;

import com.velmelio.WQTaxi.Config;
import com.velmelio.WQTaxi.TestSupport;
import com.velmelio.WQTaxi.api.UserLoginApi;
import com.velmelio.WQTaxi.helper.CurrentOrderListHelper;
import com.velmelio.WQTaxi.utils.CacheUtils;
import com.velmelio.backend.BackendServer;
import com.velmelio.baselib.RxHttp;

import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * For the tests whose drivers take orders and move (and which dispatch only when they say so): a
 * backend stand-in of the test's own, so the JVM's shared one keeps its drivers where they were.
 */
final class OwnBackend {

    private OwnBackend() {
    }

    /** Points the app's setting (and the push clients' polls) at a new stand-in. */
    static BackendServer start() {
        TestSupport.server();
        BackendServer own = BackendServer.start(0);
        // Stops this server from dispatching on its own; tests call dispatch themselves.
        own.setDispatchDelay(-1);
        System.setProperty("wqtaxi.server", own.baseUrl());
        // RxHttp keeps the base URL it was given at init, so setting the property alone would
        // leave API calls on the shared server.
        RxHttp.init(own.baseUrl());
        return own;
    }

    /** Back to the shared stand-in. */
    static void stop(BackendServer own) {
        // The app is pointed back at the shared server before this one stops, so later calls don't
        // reach a closed port.
        System.setProperty("wqtaxi.server", TestSupport.server().baseUrl());
        TestSupport.server();
        own.stop();
    }

    /**
     * A real login at the stand-in, kept as LoginActivity keeps it; its opening resets the push-id
     * flags and the current orders, which live in statics across tests.
     */
    static String login(BackendServer server, String phone) {
        Config.HAS_UPLOAD_REG_ID = false;
        Config.HAD_UPLOAD_CLIENT_ID = false;
        CurrentOrderListHelper.currentModelList.clear();
        UserLoginApi api = RxHttp.createApi(UserLoginApi.class);
        api.sendSms(phone).blockingFirst();
        // The code is read from the server, which made it on sendSms above.
        String token = api.userLogin(phone, server.lastSmsCode(phone), "", "android")
                .blockingFirst().data.passenger.passenger_token;
        CacheUtils.putString(RuntimeEnvironment.getApplication(), "TOKEN", token);
        CacheUtils.setUserPhone(RuntimeEnvironment.getApplication(), phone);
        return token;
    }

    /** A tap; the main looper then runs ButterKnife's re-enable post, so the next tap counts too. */
    static void click(View view) {
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
