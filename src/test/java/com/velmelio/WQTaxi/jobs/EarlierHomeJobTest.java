/*
 * Opens the earlier HomeActivity directly against this test's own BackendServer and follows one
 * trip. The passenger is located, a destination is searched for, and an estimate is awaited. The
 * test then calls a car, lets that order time out, orders again from the dialog, and follows the
 * new order's states. Each state change is triggered on the server and delivered by polling the
 * push client, and the test waits on CurrentOrderListHelper and views. find looks up dialog
 * buttons and labels by their text.
 */
package com.velmelio.WQTaxi.jobs;

import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.velmelio.WQTaxi.Config;
import com.velmelio.WQTaxi.R;
import com.velmelio.WQTaxi.TestSupport;
import com.velmelio.WQTaxi.helper.CurrentOrderListHelper;
import com.velmelio.WQTaxi.mvp.view.activity.HomeActivity;
import com.velmelio.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The earlier home screen (mvp.view.activity.HomeActivity with HomePresent and HomeModel),
 * opened directly: it locates the passenger, prices the trip to a destination searched for,
 * creates the order at the stand-in, orders again when the wait runs out, and follows its states
 * from the pushes.
 */
@RunWith(RobolectricTestRunner.class)
public class EarlierHomeJobTest {

    /**
     * Replaced before every test by ownServer and stopped after it through OwnBackend.
     */
    private BackendServer server;

    @Before
    public void ownServer() {
        server = OwnBackend.start();
    }

    @After
    public void sharedServer() {
        OwnBackend.stop(server);
    }

    @Test
    public void locatesPricesOrdersAndFollowsTheOrder() {
        // The permissions and the monitor binder must be in place before the activity is built, or
        // location never starts.
        Application app = TestSupport.device();
        OwnBackend.login(server, "13911118888");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final TextView start = home.findViewById(R.id.tv_where_start);
        TestSupport.waitFor("located start", () -> start.getText().length() > 0);
        // The later pushes rely on the client id upload, so the test waits for this static flag
        // first.
        TestSupport.waitFor("client id uploaded", () -> Config.HAD_UPLOAD_CLIENT_ID);

        // The destination, searched for in the address window.
        OwnBackend.click(home.findViewById(R.id.ll_where_end));
        // The latest popup is the address window that ll_where_end opened.
        PopupWindow where = shadowOf(app).getLatestPopupWindow();
        ((EditText) where.getContentView().findViewById(R.id.ed_address)).setText("春熙路");
        final RecyclerView results = where.getContentView().findViewById(R.id.rv_address);
        // A RecyclerView only creates its row views during layout, which nothing else triggers
        // here, so each poll measures and lays it out.
        TestSupport.waitFor("search result", () -> {
            results.measure(0, 0);
            results.layout(0, 0, 1080, 1920);
            // The title is read from the second child, and only when that child exists.
            TextView title = results.getChildCount() > 1 ? results.getChildAt(1).findViewById(R.id.tv_title) : null;
            return title != null && "春熙路".contentEquals(title.getText());
        });
        results.getChildAt(1).findViewById(R.id.ll_item).performClick();
        final TextView price = home.findViewById(R.id.tv_prince);
        TestSupport.waitFor("estimate", () -> price.getText().length() > 0);
        assertEquals("春熙路", ((TextView) home.findViewById(R.id.tv_where_end)).getText().toString());
        // The estimate text must parse as a plain number, and it is expected to be above 8.
        assertTrue(Double.parseDouble(price.getText().toString()) > 8);

        OwnBackend.click(home.findViewById(R.id.tv_call_car));
        // The order flag turns true once the server has accepted the order.
        TestSupport.waitFor("order made", () -> CurrentOrderListHelper.getOrderMakeOrNot());
        String first = CurrentOrderListHelper.getCountdownStatusId();
        assertEquals(0, server.orderState(first));

        // No driver within the wait: the order times out at the stand-in, and 确定 orders again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(130));
        // The looper has been moved 130 s on, past the order's wait; the dialog is found by its
        // question text.
        TestSupport.waitFor("reorder question", () -> ShadowDialog.getLatestDialog() != null
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是否重新下单？") != null);
        // State 2 is the timed-out order.
        assertEquals(2, server.orderState(first));
        OwnBackend.click(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        TestSupport.waitFor("ordered again", () -> CurrentOrderListHelper.getOrderMakeOrNot());
        String orderId = CurrentOrderListHelper.getCountdownStatusId();
        // The reorder creates a new countdown order, back in state 0.
        assertEquals(0, server.orderState(orderId));

        // The order's states from the pushes (taken now, or by the push client's own poll):
        // driver assigned, on board, trip done.
        assertTrue(server.dispatch(orderId));
        PushManager.pollNow(app);
        // The push moves the locally tracked order to state 1, which also shows the driver window.
        TestSupport.waitFor("driver assigned", () -> CurrentOrderListHelper.getOrderFromCurrent(orderId).order_state == 1);
        assertEquals(View.VISIBLE, home.findViewById(R.id.cus_driver_window).getVisibility());
        assertTrue(server.driverPickUp(orderId));
        PushManager.pollNow(app);
        // State 4 follows the pickup push.
        TestSupport.waitFor("on board", () -> CurrentOrderListHelper.getOrderFromCurrent(orderId).order_state == 4);
        // The trip is finished with 25 as its second argument, and the app reports it with a
        // toast.
        assertTrue(server.driverFinish(orderId, 25));
        PushManager.pollNow(app);
        TestSupport.waitFor("trip done", () -> "行程已完成".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static View find(View view, String text) {
        // Searches depth first and returns the first TextView whose text equals the given text
        // exactly.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        // For a view that is not a group the loop does not run, so leaves need no separate check.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        // null when nothing below the view matches, which the dialog wait treats as not yet shown.
        return null;
    }
}
