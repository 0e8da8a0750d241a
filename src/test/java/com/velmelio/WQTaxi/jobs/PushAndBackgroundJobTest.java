package com.velmelio.WQTaxi.jobs;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.velmelio.WQTaxi.Config;
import com.velmelio.WQTaxi.R;
import com.velmelio.WQTaxi.TestSupport;
import com.velmelio.WQTaxi.api.OrderApi;
import com.velmelio.WQTaxi.base.ExtrasContacts;
import com.velmelio.WQTaxi.bean.NetOrderModel;
import com.velmelio.WQTaxi.business.dispatch.fragment.DispatchFragment;
import com.velmelio.WQTaxi.business.home.HomeActivity;
import com.velmelio.WQTaxi.process.AlwaysLiveService;
import com.velmelio.WQTaxi.utils.CacheUtils;
import com.velmelio.WQTaxi.utils.DateUtils;
import com.velmelio.backend.BackendServer;
import com.velmelio.baselib.RxHttp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Push and background: an order-state push from the stand-in through JPush to the
 * dispatch screen, kept inside the app; the per-minute tick; the position service, the monitor
 * service and their AIDL link with the home screen; the screen-off receiver.
 */
@RunWith(RobolectricTestRunner.class)
public class PushAndBackgroundJobTest {

    private BackendServer server;

    @Before
    public void ownServer() {
        // Each test gets its own backend, so its logins and dispatched orders don't reach other
        // test classes. @After stops it even when a test fails.
        server = OwnBackend.start();
    }

    @After
    public void sharedServer() {
        OwnBackend.stop(server);
    }

    @Test
    public void orderStatePushReachesTheDispatchScreenOverJPush() {
        Application app = TestSupport.device();
        // JPush's registration at start reached the receiver; GeTui has given no id yet.
        assertEquals(JPushInterface.getRegistrationID(app), CacheUtils.getRegId(app));
        // With no GeTui client id, only the JPush id should be uploaded, as checked next.
        CacheUtils.setClientId(app, "");
        String token = OwnBackend.login(server, "13911116666");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The home screen hands the JPush id to the server, so pushes find this install.
        TestSupport.waitFor("reg id uploaded", () -> Config.HAS_UPLOAD_REG_ID);
        assertFalse(Config.HAD_UPLOAD_CLIENT_ID);

        // The order is made through the API, not the booking screen. Coordinates go longitude
        // first, then latitude, for both the start and the end.
        NetOrderModel order = RxHttp.createApi(OrderApi.class).createRealOrder(token, 0, "client", "0", "", "",
                "四川省", "成都市", "青羊区", 104.0668, 30.5728, "天府广场", "四川省", "成都市", "锦江区", 104.0810, 30.6570, "春熙路",
                DateUtils.getStringDate()).blockingFirst().data.order;
        home.addDispatchFragment(order, null);
        // Idling lets the fragment transaction commit before getTopFragment reads it.
        shadowOf(Looper.getMainLooper()).idle();
        DispatchFragment dispatch = (DispatchFragment) home.getTopFragment();

        // true means the server assigned a driver, which sends the order-state push.
        assertTrue(server.dispatch(order.order_id));
        TestSupport.waitFor("driver on the dispatch screen", () -> dispatch.dispatchData.netorderModel.order_state == 1);
        assertEquals("张建国", dispatch.dispatchData.pushMsgModel.driver_name);
        assertEquals(View.VISIBLE, dispatch.getDispatchCusDriverView().getVisibility());
        // The driver card shows a short nickname, not the full driver_name from the push.
        assertEquals("张师傅", ((TextView) dispatch.getDispatchCusDriverView().findViewById(R.id.tv_driver_nick)).getText().toString());

        // The push stays inside the app: sent to its own package, heard by receivers no other app reaches.
        // The driver poll may bring the driver first; wait for the push itself.
        TestSupport.waitFor("push sent inside the app", () -> {
            boolean pushed = false;
            // The list is copied before iterating because more broadcasts may be recorded
            // meanwhile.
            for (Intent sent : new ArrayList<>(shadowOf(app).getBroadcastIntents())) {
                if (ExtrasContacts.MESSAGE_RECEIVED_ACTION.equals(sent.getAction())) {
                    // Every broadcast with this action must name the app's package, not just one
                    // of them.
                    assertEquals(app.getPackageName(), sent.getPackage());
                    pushed = true;
                }
            }
            return pushed;
        });
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (wrapper.intentFilter.hasAction(ExtrasContacts.MESSAGE_RECEIVED_ACTION)) {
                // Any receiver for the action registered without RECEIVER_NOT_EXPORTED fails, with
                // its class name as the message.
                assertTrue(wrapper.broadcastReceiver.getClass().getName(), (wrapper.flags & Context.RECEIVER_NOT_EXPORTED) != 0);
            }
        }
    }

    @Test
    public void servicesTalkToTheHomeScreenAndTheMinuteTickRuns() {
        Application app = TestSupport.device();
        OwnBackend.login(server, "13911117777");
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Started by the home screen, then again by the monitor's startUpload() over the AIDL link.
        assertEquals(2, liveStarts(app));
        // Robolectric only records startService calls, so the service is built here to run it and
        // later check that it stopped itself.
        ServiceController<AlwaysLiveService> live = Robolectric.buildService(AlwaysLiveService.class, new Intent(app, AlwaysLiveService.class)).create().startCommand(0, 1);
        // The monitor asks again every minute.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(1, liveStarts(app));

        // Screen off: the keep-alive receiver starts the position service again.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, liveStarts(app));

        // The minute tick reaches both TimeTickReceives (the home screen's and the service's): JPush's
        // changed state and its registration id go to the server.
        CacheUtils.setJPushConnectionState(app, false);
        // A new registration id marks the id as not uploaded, so it has to be sent again.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_REGISTRATION_ID).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_REGISTRATION_ID, "renewed"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(Config.HAS_UPLOAD_REG_ID);
        // Both TimeTickReceive classes must be registered, or the tick below would reach only one
        // side.
        List<Class<?>> tickReceivers = new ArrayList<>();
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (wrapper.intentFilter.hasAction(Intent.ACTION_TIME_TICK)) {
                tickReceivers.add(wrapper.broadcastReceiver.getClass());
            }
        }
        assertTrue(tickReceivers.contains(com.velmelio.WQTaxi.service.TimeTickReceive.class));
        assertTrue(tickReceivers.contains(com.velmelio.WQTaxi.process.TimeTickReceive.class));
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        TestSupport.waitFor("reg id uploaded", () -> Config.HAS_UPLOAD_REG_ID);
        assertTrue(CacheUtils.getJPushConnectionState(app));

        // Home closed: the monitor stops, and the close broadcast ends the position service.
        home.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(live.get()).isStoppedBySelf());
        // After the monitor stops, another full minute must bring no starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(0, liveStarts(app));
    }

    /** How many startService calls for the position service came since the last look. */
    private static int liveStarts(Application app) {
        int count = 0;
        // getNextStartedService removes each intent it returns, so counting also empties the
        // queue.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            if (AlwaysLiveService.class.getName().equals(intent.getComponent().getClassName())) {
                count++;
            }
        }
        return count;
    }
}
