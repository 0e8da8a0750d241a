/*
 * Drives the passenger's order screens end to end against a private BackendServer: each test logs
 * in a fresh phone number, creates orders through OrderApi exactly as the app does, and moves them
 * on with the server's dispatch, pick-up, finish and paid calls. It then builds the order centre,
 * current-order, details, evaluation and payment activities with Robolectric and checks rows,
 * toasts and started intents. The helpers at the end do the shared work of making an order,
 * running a trip, pulling the list and reaching a laid-out row. Time-based reloads are driven by
 * idling the main looper, and RxHttp's base URL is swapped to make loads fail.
 */
package com.velmelio.WQTaxi.jobs;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.velmelio.WQTaxi.R;
import com.velmelio.WQTaxi.TestSupport;
import com.velmelio.WQTaxi.api.OrderApi;
import com.velmelio.WQTaxi.bean.NetOrderDetail;
import com.velmelio.WQTaxi.bean.NetOrderModel;
import com.velmelio.WQTaxi.helper.CurrentOrderListHelper;
import com.velmelio.WQTaxi.mvp.view.activity.ComplaintActivity;
import com.velmelio.WQTaxi.mvp.view.activity.CurrentOrderCenterActivity;
import com.velmelio.WQTaxi.mvp.view.activity.OrderCenterActivity;
import com.velmelio.WQTaxi.mvp.view.activity.OrderDetailsActivity;
import com.velmelio.WQTaxi.mvp.view.activity.PaymentOrderActivity;
import com.velmelio.WQTaxi.ui.LoadingDialogManager;
import com.velmelio.WQTaxi.ui.refresh.SwipeRefreshLayout;
import com.velmelio.WQTaxi.utils.CacheUtils;
import com.velmelio.backend.BackendServer;
import com.velmelio.baselib.RxHttp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The passenger's orders. Orders are made at the backend stand-in as the app makes
 * them and moved on by the driver steps; dispatch happens only when a test says so.
 */
@RunWith(RobolectricTestRunner.class)
public class OrdersJobTest {

    /**
     * The application whose cache holds the login token, used for API calls and for the
     * state-change broadcast.
     */
    private final Application app = TestSupport.device();
    /**
     * Set before each test and stopped after it, so no two tests share drivers or dispatch state.
     */
    private BackendServer server;

    /** Trips move the stand-in's drivers, so these tests use a server of their own. */
    @Before
    public void useOwnServer() {
        server = OwnBackend.start();
    }

    @After
    public void sharedServer() {
        // Restores the shared server setting for later test classes before stopping this test's
        // server.
        OwnBackend.stop(server);
    }

    @Test
    public void orderCenterPagesDeletesAndOpensDetailsEvaluationAndPayment() {
        // Logging in also clears the static current-order list and push flags, so each test starts
        // with no known orders.
        OwnBackend.login(server, "13911110001");
        String paid = null;
        // Makes 12 orders: index 9 ends unpaid with a 23.5 fare, index 10 ends paid with a 20
        // fare, and the other 10 are cancelled, so the newest (index 11) is a cancelled one.
        for (int i = 0; i < 12; i++) {
            String id = order();
            if (i == 9) {
                trip(server, id, 23.5);
            } else if (i == 10) {
                trip(server, id, 20);
                server.markPaid(id);
                paid = id;
            } else {
                // An empty reason is passed; blockingFirst waits for the server's reply so the
                // order is cancelled before the list loads.
                RxHttp.createApi(OrderApi.class).cancelOrder(CacheUtils.getToken(app), id, "").blockingFirst();
            }
        }
        OrderCenterActivity center = Robolectric.buildActivity(OrderCenterActivity.class).setup().get();
        RecyclerView rv = center.findViewById(R.id.rv_order);
        // The first page is complete once the adapter reports 11 items; rows are read from
        // position 1 here.
        TestSupport.waitFor("first page", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 11);
        assertEquals("乘客取消", state(rv, 1));
        // A loading dialog shown while another is up closes the earlier one.
        LoadingDialogManager.show(center, "加载中...");
        // Kept so the test can check that the second show call closed it.
        Dialog earlier = ShadowDialog.getLatestDialog();
        LoadingDialogManager.show(center, "加载中...");
        LoadingDialogManager.dismiss();
        assertFalse(earlier.isShowing());

        // A long press deletes the newest (cancelled) order; the list reloads a second later.
        row(rv, 1).performLongClick();
        ArrayList<View> ok = new ArrayList<>();
        // The confirm dialog is the latest one; its OK button is found by its text in the window's
        // view tree.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(ok, "确定", View.FIND_VIEWS_WITH_TEXT);
        ok.get(0).performClick();
        TestSupport.waitFor("deleted", () -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // The reload is posted with a one-second delay, so the looper clock is advanced by that
        // second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // With the newest cancelled order gone, the paid order (index 10) moves up to row 1 and
        // the unpaid one (index 9) to row 2.
        TestSupport.waitFor("reloaded", () -> "已支付".equals(state(rv, 1)) && rv.getAdapter().getItemCount() == 11);
        assertEquals("待付款", state(rv, 2));

        // Pulled up at the end of the list, the next page is added.
        row(rv, 10);
        // A drag from y 400 up to y 100 on the refresh layout, after scrolling to row 10, reads as
        // a pull up at the list end.
        View srl = center.findViewById(R.id.srl_layout);
        srl.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 400, 0));
        srl.dispatchTouchEvent(MotionEvent.obtain(0, 5, MotionEvent.ACTION_MOVE, 100, 250, 0));
        srl.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 100, 100, 0));
        // The screen waits a second before loading the next page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestSupport.waitFor("second page", () -> rv.getAdapter().getItemCount() == 12);

        // The unpaid order goes to payment, the paid one to its details.
        row(rv, 2).performClick();
        // Tapping a row starts an activity only after its data comes back, hence the wait before
        // reading the intent.
        TestSupport.waitFor("payment", () -> shadowOf(center).peekNextStartedActivity() != null);
        assertEquals(PaymentOrderActivity.class.getName(), shadowOf(center).getNextStartedActivity().getComponent().getClassName());
        row(rv, 1).performClick();
        TestSupport.waitFor("details", () -> shadowOf(center).peekNextStartedActivity() != null);
        Intent details = shadowOf(center).getNextStartedActivity();
        // The details intent carries the order under the key "data"; its id must be the one marked
        // paid above.
        NetOrderModel trip = details.getParcelableExtra("data");
        assertEquals(paid, trip.order_id);

        // The details screen is built from the very intent the order centre started.
        OrderDetailsActivity detail = Robolectric.buildActivity(OrderDetailsActivity.class, details).setup().get();
        // The driver is shown by the first character of the name followed by the word for master
        // driver.
        assertEquals(trip.driver_name.substring(0, 1) + "师傅", text(detail, R.id.tv_driver_nick));
        assertEquals("已支付", text(detail, R.id.tv_state));
        assertEquals("春熙路", text(detail, R.id.tv_end));
        assertEquals("里程：9.5公里", text(detail, R.id.tv_total_distance));
        assertEquals("支付方式：现金支付", text(detail, R.id.tv_payment_method));
        TestSupport.waitFor("evaluate button", () -> detail.findViewById(R.id.rl_right).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.rl_right).performClick();
        Intent evaluate = shadowOf(detail).getNextStartedActivity();

        // An empty evaluation is refused; a written one is sent and shows on the details.
        ComplaintActivity complaint = Robolectric.buildActivity(ComplaintActivity.class, evaluate).setup().get();
        // Submitting with nothing typed must only toast and keep the screen open.
        OwnBackend.click(complaint.findViewById(R.id.tv_submit));
        assertEquals("请填写评价内容", ShadowToast.getTextOfLatestToast());
        ((TextView) complaint.findViewById(R.id.et_content)).setText("司机很准时");
        OwnBackend.click(complaint.findViewById(R.id.tv_submit));
        TestSupport.waitFor("evaluated", complaint::isFinishing);
        // Robolectric does not pass results between activities, so the evaluation screen's result
        // is handed to the details screen by hand.
        shadowOf(detail).receiveResult(evaluate, shadowOf(complaint).getResultCode(), shadowOf(complaint).getResultIntent());
        TestSupport.waitFor("evaluation shown", () -> detail.findViewById(R.id.rl_evaluation).getVisibility() == View.VISIBLE);
        assertEquals("司机很准时", text(detail, R.id.tv_evaluation));
    }

    /** Each current order opens what its state calls for; one finished meanwhile leaves the list. */
    @Test
    public void currentOrdersOpenTheNextScreenForEachState() {
        OwnBackend.login(server, "13911110002");
        // Three orders in three states: one left waiting, one picked up, one finished with an 18
        // fare and not paid.
        String waiting = order(), onBoard = order(), unpaid = order();
        server.dispatch(onBoard);
        server.driverPickUp(onBoard);
        trip(server, unpaid, 18);
        CurrentOrderCenterActivity current = Robolectric.buildActivity(CurrentOrderCenterActivity.class).setup().get();
        RecyclerView rv = current.findViewById(R.id.rv_order);
        // Four adapter items for three orders, with rows 1 to 3 in the order they were made.
        TestSupport.waitFor("current orders", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 4);

        row(rv, 3).performClick();
        TestSupport.waitFor("payment", () -> shadowOf(current).peekNextStartedActivity() != null);
        assertEquals(PaymentOrderActivity.class.getName(), shadowOf(current).getNextStartedActivity().getComponent().getClassName());

        // The waiting order is cancelled behind the screen's back, so tapping its row finds the
        // state changed.
        RxHttp.createApi(OrderApi.class).cancelOrder(CacheUtils.getToken(app), waiting, "").blockingFirst();
        row(rv, 1).performClick();
        TestSupport.waitFor("state changed", () -> "订单状态已改变".equals(ShadowToast.getTextOfLatestToast()));
        // The stale row is dropped, leaving two order rows, so the picked-up order moves to row 1.
        TestSupport.waitFor("row gone", () -> rv.getAdapter().getItemCount() == 3);

        // The order on board goes back to the home screen's trip view.
        row(rv, 1).performClick();
        TestSupport.waitFor("back home", current::isFinishing);
        // The screen finishes with result code 501 and the picked-up order under "current_order"
        // for the home screen to use.
        assertEquals(501, shadowOf(current).getResultCode());
        assertEquals(onBoard, ((NetOrderModel) shadowOf(current).getResultIntent().getParcelableExtra("current_order")).order_id);
    }

    /** With the network down the order centre stops its spinner and says so; the page it missed loads next time. */
    @Test
    public void orderCenterOutlivesAFailedLoad() {
        OwnBackend.login(server, "13911110005");
        // Eleven cancelled orders are enough that a second page exists beyond the first.
        for (int i = 0; i < 11; i++) {
            RxHttp.createApi(OrderApi.class).cancelOrder(CacheUtils.getToken(app), order(), "").blockingFirst();
        }
        OrderCenterActivity center = Robolectric.buildActivity(OrderCenterActivity.class).setup().get();
        RecyclerView rv = center.findViewById(R.id.rv_order);
        SwipeRefreshLayout srl = center.findViewById(R.id.srl_layout);
        TestSupport.waitFor("first page", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 11);

        // From here every request goes to a local port the test expects to refuse, so the refresh
        // and the next page both fail.
        RxHttp.init("http://127.0.0.1:1/");
        pullDown(srl, center);
        TestSupport.waitFor("refresh failed", () -> "网络异常，请重试".equals(ShadowToast.getTextOfLatestToast()));
        TestSupport.waitFor("spinner stopped", () -> !srl.isRefreshing());

        row(rv, 10);
        // Cleared so the count below only sees toasts from the failed page load.
        ShadowToast.reset();
        pullUp(srl);
        TestSupport.waitFor("load failed", () -> ShadowToast.shownToastCount() > 0);
        // With the real server back, the same pull up must load the page that failed.
        RxHttp.init(server.baseUrl());
        pullUp(srl);
        TestSupport.waitFor("second page", () -> rv.getAdapter().getItemCount() == 12);
    }

    /** A failed load of the current orders stops the spinner; a state change then shows the known orders. */
    @Test
    public void currentOrdersOutliveAFailedLoad() {
        String token = OwnBackend.login(server, "13911110006");
        order();
        // The order is put into the static current list while the network still works, so the
        // screen has a known order once loads fail.
        CurrentOrderListHelper.addOrderToCurrent(RxHttp.createApi(OrderApi.class).queryCurrentOrder(token).blockingFirst().data.orderList.get(0));
        RxHttp.init("http://127.0.0.1:1/");
        CurrentOrderCenterActivity current = Robolectric.buildActivity(CurrentOrderCenterActivity.class).setup().get();
        SwipeRefreshLayout srl = current.findViewById(R.id.srl_layout);
        RecyclerView rv = current.findViewById(R.id.rv_order);
        // The screen is both refresh listener and activity, so it is passed as the listener.
        pullDown(srl, current);
        TestSupport.waitFor("spinner stopped", () -> !srl.isRefreshing());

        // setPackage keeps the broadcast inside the app; the screen answers it by showing its
        // known orders.
        app.sendBroadcast(new Intent("com.velmelio.WQTaxi.STATE_CHANGE_NOTIFY_ACTION").setPackage(app.getPackageName()));
        TestSupport.waitFor("order shown", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 2
                && "进行中".equals(state(rv, 1)));
    }

    /** A chartered order has no amount to type: the fare asked is paid, and the paid order leaves the current list. */
    @Test
    public void charteredOrderPaysTheAskedFareAndLeavesTheCurrentOrders() {
        OwnBackend.login(server, "13911110007");
        order();
        String unpaid = order();
        trip(server, unpaid, 36);
        CurrentOrderCenterActivity current = Robolectric.buildActivity(CurrentOrderCenterActivity.class).setup().get();
        RecyclerView rv = current.findViewById(R.id.rv_order);
        // Three adapter items for two orders; the unpaid order is made second and so sits at row
        // 2.
        TestSupport.waitFor("current orders", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 3);
        row(rv, 2).performClick();
        TestSupport.waitFor("payment", () -> shadowOf(current).peekNextStartedActivity() != null);
        Intent payIntent = shadowOf(current).getNextStartedActivity();
        NetOrderDetail.Data data = payIntent.getParcelableExtra("data");
        // The order type is changed to 2 on the intent's copy before the payment screen reads it,
        // so only that screen sees a chartered order.
        data.order.order_type = 2;
        payIntent.putExtra("data", data);

        // The payment SDK's result is fixed for this test and cleared in finally so no later test
        // sees it.
        PayTask.setTestResult("9000");
        try {
            PaymentOrderActivity pay = Robolectric.buildActivity(PaymentOrderActivity.class, payIntent).setup().get();
            // A chartered order hides the amount input.
            assertEquals(View.GONE, pay.findViewById(R.id.ll_input_layout).getVisibility());
            OwnBackend.click(pay.findViewById(R.id.iv_select_alipay));
            OwnBackend.click(pay.findViewById(R.id.tv_confirm_pay));
            TestSupport.waitFor("paid", pay::isFinishing);
            // The payment result is returned to the current-order screen by hand, which then drops
            // the paid order.
            shadowOf(current).receiveResult(payIntent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        } finally {
            PayTask.setTestResult(null);
        }
        TestSupport.waitFor("row gone", () -> rv.getAdapter().getItemCount() == 2);
        // The paid order must also leave the static current-order list, not just the adapter.
        assertNull(CurrentOrderListHelper.getOrderFromCurrent(unpaid));
    }

    /** An immediate order from 天府广场 to 春熙路, made as the app makes it. */
    static String order() {
        // Uses the token cached by login, so it must run after login; it returns the new order's
        // id from the reply.
        return RxHttp.createApi(OrderApi.class).createRealOrder(CacheUtils.getToken(RuntimeEnvironment.getApplication()),
                0, "android", "0", "", "", "四川省", "成都市", "青羊区", 104.0668, 30.5728, "天府广场",
                "四川省", "成都市", "锦江区", 104.0810, 30.6570, "春熙路", "").blockingFirst().data.order.order_id;
    }

    /** The driver takes the order, drives it and asks the fare. */
    static void trip(BackendServer server, String id, double fee) {
        // The order is dispatched only here, because automatic dispatch is switched off on this
        // test's server.
        server.dispatch(id);
        server.driverPickUp(id);
        // Finishing takes the fare the driver asks, which the order then shows as due.
        server.driverFinish(id, fee);
    }

    /**
     * A pull down as the layout reports it: its spinner turns and the screen hears onRefresh (the
     * layout's own end-of-animation call doesn't come without drawing).
     */
    private static void pullDown(SwipeRefreshLayout srl, SwipeRefreshLayout.OnRefreshListener screen) {
        // Calls the screen's listener directly and lets a second of posted work run.
        srl.setRefreshing(true);
        screen.onRefresh(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** A pull up at the end of the list, and the second the screen waits before loading. */
    private static void pullUp(View srl) {
        // Down at y 400, move to 250 and up at 100: an upward drag that the layout treats as a
        // pull up once the list is at its end.
        srl.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 400, 0));
        srl.dispatchTouchEvent(MotionEvent.obtain(0, 5, MotionEvent.ACTION_MOVE, 100, 250, 0));
        srl.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 100, 100, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The row at this adapter position, scrolled into view and laid out. */
    private static View row(RecyclerView rv, int position) {
        // findViewHolderForAdapterPosition gives null for rows not laid out, so the row is
        // scrolled to and the looper idled first.
        rv.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Reads a row's state label, laying the row out first through row.
     */
    private static String state(RecyclerView rv, int position) {
        return ((TextView) row(rv, position).findViewById(R.id.tv_state)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
