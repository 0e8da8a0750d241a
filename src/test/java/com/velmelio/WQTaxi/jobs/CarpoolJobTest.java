/*
 * Runs three carpool scenarios, each against its own BackendServer from OwnBackend, which is
 * started before every test and stopped after it. The first picks a route, orders through
 * MergeActivity, lets the order time out, orders again and cancels from the more menu, checking
 * the server's order states on the way. The second creates a carpool order through the API, opens
 * MergeActivity on it, and waits until a dispatched driver and a push poll close the screen. The
 * third checks that ChooseGroupActivity refuses groups that are too large for the rider count.
 */
package com.velmelio.WQTaxi.jobs;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velmelio.WQTaxi.R;
import com.velmelio.WQTaxi.TestSupport;
import com.igexin.sdk.PushManager;
import com.velmelio.WQTaxi.api.OrderApi;
import com.velmelio.WQTaxi.api.UserLoginApi;
import com.velmelio.WQTaxi.bean.LocationModel;
import com.velmelio.WQTaxi.bean.NetOrderModel;
import com.velmelio.WQTaxi.utils.DateUtils;
import com.velmelio.WQTaxi.helper.CurrentOrderListHelper;
import com.velmelio.WQTaxi.mvp.view.activity.ChooseGroupActivity;
import com.velmelio.WQTaxi.mvp.view.activity.MergeActivity;
import com.velmelio.WQTaxi.mvp.view.activity.MergeRouteActivity;
import com.velmelio.WQTaxi.ui.MorePopupWindow;
import com.velmelio.backend.BackendServer;
import com.velmelio.baselib.RxHttp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Carpool: routes from the server, the carpool price for the riders and time chosen, a
 * carpool order created, the timeout dialog when nobody takes it, and cancelling.
 */
@RunWith(RobolectricTestRunner.class)
public class CarpoolJobTest {

    /**
     * Replaced before every test by ownServer and handed back to OwnBackend after it.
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
    public void routeIsChosenThenACarpoolOrderWaitsTimesOutAndIsCancelled() {
        // Logs this passenger in at this test's server; the returned token is not needed here.
        OwnBackend.login(server, "13911113333");

        // Routes from the server for the passenger's county; the first one goes back with its price.
        MergeRouteActivity routes = Robolectric.buildActivity(MergeRouteActivity.class,
                new Intent().putExtra("merge_country", "青羊区")).setup().get();
        final ListView list = routes.findViewById(R.id.lv_route);
        // The route list fills asynchronously, and five routes are expected for that county.
        TestSupport.waitFor("routes", () -> list.getAdapter().getCount() == 5);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("成都市 - 都江堰市", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("拼车每人50元 独享200元", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
        // Picking row 0 ends the screen with result code 2 and an Intent holding the chosen
        // location and a route_price double.
        list.performItemClick(row, 0, 0);
        assertEquals(2, shadowOf(routes).getResultCode());
        Intent picked = shadowOf(routes).getResultIntent();
        LocationModel end = picked.getParcelableExtra("location");
        assertEquals("都江堰市", end.getName());

        // The carpool screen with that destination and price: a cross-area price, then 2 riders.
        LocationModel start = new LocationModel("天府广场", "", 30.5728, 104.0668, "四川省", "成都市", "青羊区");
        ActivityController<MergeActivity> controller = Robolectric.buildActivity(MergeActivity.class, new Intent()
                .putExtra("start_location", start).putExtra("end_location", end)
                .putExtra("routePrice", (int) picked.getDoubleExtra("route_price", 0))).setup();
        MergeActivity merge = controller.get();
        final TextView price = merge.findViewById(R.id.tv_price);
        // The price view stays hidden until the server's price answer has been shown.
        TestSupport.waitFor("price", () -> price.getVisibility() == View.VISIBLE);
        assertTrue(price.getText().toString(), price.getText().toString().startsWith("返程车或者拼满4人￥50，不满4人￥200/乘车人数"));
        assertFalse(((TextView) merge.findViewById(R.id.tv_time)).getText().toString().isEmpty());

        OwnBackend.click(merge.findViewById(R.id.tv_submit));
        // Submitting before a rider count is chosen only raises this toast and places no order.
        assertEquals("请选择上车人数", ShadowToast.getTextOfLatestToast());
        OwnBackend.click(merge.findViewById(R.id.ll_person_layout));
        PopupWindow persons = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Confirming the rider picker without changing it gives one rider.
        persons.getContentView().findViewById(R.id.tv_confirm).performClick();
        assertEquals("1人", ((TextView) merge.findViewById(R.id.tv_person)).getText().toString());

        OwnBackend.click(merge.findViewById(R.id.tv_submit));
        // The waiting layout becoming visible marks the order as created, and the result Intent
        // carries its orderId.
        TestSupport.waitFor("carpool order", () -> merge.findViewById(R.id.ll_wait).getVisibility() == View.VISIBLE);
        String orderId = shadowOf(merge).getResultIntent().getStringExtra("orderId");
        // State 0 is a new order that no driver has taken yet.
        assertEquals(0, server.orderState(orderId));
        // The same id is tracked as the order whose countdown is running.
        assertEquals(orderId, CurrentOrderListHelper.getCountdownStatusId());

        // Nobody takes it within 30 minutes: the server times the order out and the dialog asks.
        // (Each second's new wait label also lays out, which moves the test clock on a frame.)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1830));
        // There is no latest dialog until one has been shown, hence the null check before
        // isShowing.
        TestSupport.waitFor("timeout dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing());
        // The server has moved the order to state 2; the cancelled order ends in the same state.
        assertEquals(2, server.orderState(orderId));
        Dialog timeout = ShadowDialog.getLatestDialog();

        // Waiting on places the same carpool order again; that one is cancelled from "more".
        OwnBackend.click(timeout.findViewById(R.id.tv_re));
        // Ordering again replaces the orderId in the result Intent, which is how the new order is
        // noticed.
        TestSupport.waitFor("new order", () -> !orderId.equals(shadowOf(merge).getResultIntent().getStringExtra("orderId")));
        String second = shadowOf(merge).getResultIntent().getStringExtra("orderId");
        // A more menu shown while another is open closes the earlier one.
        PopupWindow earlier = MorePopupWindow.show(merge, merge.findViewById(R.id.rl_bar), "", null);
        MorePopupWindow.show(merge, merge.findViewById(R.id.rl_bar), "", null);
        // Opening a second menu leaves the first one closed.
        assertFalse(earlier.isShowing());
        MorePopupWindow.onKeyEvent();
        OwnBackend.click(merge.findViewById(R.id.ll_menu));
        // The latest popup is the menu that ll_menu opened, and its cancel entry cancels the
        // current order.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_cancel).performClick();
        TestSupport.waitFor("cancelled", () -> merge.isFinishing());
        assertEquals(2, server.orderState(second));
        assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reopenedCarpoolOrderWaitsAndClosesWhenADriverTakesIt() {
        // The token is kept here because the API calls below use it directly.
        String token = OwnBackend.login(server, "13911114444");
        RxHttp.createApi(UserLoginApi.class).updateRegId(token, "android",
                "{\"getui\":\"" + PushManager.getInstance().getClientid(RuntimeEnvironment.getApplication()) + "\"}").blockingFirst();
        OrderApi api = RxHttp.createApi(OrderApi.class);
        // The carpool order is created through the API for tomorrow at 09:00; blockingFirst waits
        // for the server's answer and takes the new id.
        String orderId = api.createMergeOrder(token, "client", "0", "四川省", "成都市", "青羊区", 104.0668, 30.5728, "天府广场",
                "四川省", "成都市", "都江堰市", 103.6194, 30.9886, "都江堰市", DateUtils.getSomeDaysLaterDate(1) + " 09:00:00", 3, 2,
                DateUtils.getStringDate()).blockingFirst().data.order.order_id;
        // The first current order is handed to MergeActivity as "model", which opens the screen
        // already waiting.
        NetOrderModel order = api.queryCurrentOrder(token).blockingFirst().data.orderList.get(0);

        MergeActivity merge = Robolectric.buildActivity(MergeActivity.class, new Intent().putExtra("model", order)).setup().get();
        assertEquals(View.VISIBLE, merge.findViewById(R.id.ll_wait).getVisibility());
        // The time text ends with the order's 09:00 time and its rider count of 2.
        assertTrue(((TextView) merge.findViewById(R.id.tv_time)).getText().toString().endsWith("09:00，上车2人"));

        // dispatch returns true once the server has matched a driver to the order.
        assertTrue(server.dispatch(orderId));
        // Polling now delivers the match push without waiting for the push client's own schedule.
        PushManager.pollNow(RuntimeEnvironment.getApplication());
        TestSupport.waitFor("closed on the match push", () -> merge.isFinishing());
    }

    @Test
    public void groupChoiceIsLimitedByTheRiders() {
        // With two riders chosen, the group choices are limited.
        ChooseGroupActivity choose = Robolectric.buildActivity(ChooseGroupActivity.class,
                new Intent().putExtra("count", 2)).setup().get();
        OwnBackend.click(choose.findViewById(R.id.ll_four));
        assertEquals("上车2人，不能选择四组成行", ShadowToast.getTextOfLatestToast());
        // A refused choice leaves the screen open.
        assertFalse(choose.isFinishing());
        OwnBackend.click(choose.findViewById(R.id.ll_three));
        // An allowed group ends the screen with result code 1001 and the group number in the
        // Intent.
        assertEquals(1001, shadowOf(choose).getResultCode());
        assertEquals(3, shadowOf(choose).getResultIntent().getIntExtra("group", 0));
    }
}
