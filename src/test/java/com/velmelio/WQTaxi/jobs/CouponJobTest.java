package com.velmelio.WQTaxi.jobs;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velmelio.WQTaxi.R;
import com.velmelio.WQTaxi.TestSupport;
import com.velmelio.WQTaxi.api.OrderApi;
import com.velmelio.WQTaxi.bean.CouponInfo;
import com.velmelio.WQTaxi.mvp.view.activity.CouponActivity;
import com.velmelio.WQTaxi.utils.CacheUtils;
import com.velmelio.backend.BackendServer;
import com.velmelio.baselib.RxHttp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The passenger's coupons. A new passenger gets two usable coupons and one expired.
 */
@RunWith(RobolectricTestRunner.class)
public class CouponJobTest {

    /**
     * Runs per test instance, before useOwnServer, so permissions and the service binder are in
     * place first.
     */
    private final Application app = TestSupport.device();
    private BackendServer server;

    /** Trips move the stand-in's drivers, so these tests use a server of their own. */
    @Before
    public void useOwnServer() {
        server = OwnBackend.start();
    }

    @After
    public void sharedServer() {
        OwnBackend.stop(server);
    }

    @Test
    public void couponsShowUsableAndInvalidOnesAndRefresh() {
        OwnBackend.login(server, "13911110003");
        CouponActivity coupons = Robolectric.buildActivity(CouponActivity.class).setup().get();
        ListView list = coupons.findViewById(R.id.lv_coupon);
        // The list has a spacer row above and below the coupons.
        TestSupport.waitFor("coupons", () -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        // Position 0 is the spacer, so the coupons start at 1.
        assertEquals("新用户立减券", name(list, 1));
        assertEquals("出行优惠券", name(list, 2));

        // The coupon spent on a trip is gone after a refresh.
        String id = OrdersJobTest.order();
        OrdersJobTest.trip(server, id, 30);
        assertEquals("success", RxHttp.createApi(OrderApi.class)
                .bindCouponByOrderId(CacheUtils.getToken(app), id, ((CouponInfo) list.getAdapter().getItem(2)).cp_id).blockingFirst().code);
        // Paying the order uses the bound coupon up, so it leaves the usable list.
        server.markPaid(id);
        // A pull-down calls this when its spinner animation ends, which Robolectric never plays.
        coupons.onRefresh(0);
        TestSupport.waitFor("refreshed", () -> list.getAdapter().getCount() == 3);
        assertEquals("新用户立减券", name(list, 1));

        // The menu shows the expired ones; back returns to the usable ones.
        OwnBackend.click(coupons.findViewById(R.id.ll_menu));
        assertEquals("无效优惠券", ((TextView) coupons.findViewById(R.id.tv_title)).getText().toString());
        // The invalid list has the same spacer, so its first coupon is also at position 1.
        assertEquals("限时优惠券", name(list, 1));
        OwnBackend.click(coupons.findViewById(R.id.ll_back));
        assertEquals("新用户立减券", name(list, 1));
        assertEquals(View.VISIBLE, coupons.findViewById(R.id.ll_menu).getVisibility());
    }

    /** Opened from payment, the screen offers the coupons usable on the order only, without the invalid list. */
    @Test
    public void couponChosenForAnOrderComesFromTheUsableOnes() {
        OwnBackend.login(server, "13911110004");
        String id = OrdersJobTest.order();
        OrdersJobTest.trip(server, id, 30);
        CouponActivity coupons = Robolectric.buildActivity(CouponActivity.class, new Intent().putExtra("orderId", id)).setup().get();
        ListView list = coupons.findViewById(R.id.lv_coupon);
        TestSupport.waitFor("usable coupons", () -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        // Opened with an order id, the menu to the invalid list is hidden.
        assertEquals(View.GONE, coupons.findViewById(R.id.ll_menu).getVisibility());
        // Position 2 picks the second usable coupon.
        list.performItemClick(null, 2, 2);
        // Result code 1002 carries the chosen coupon as "data".
        assertEquals(1002, shadowOf(coupons).getResultCode());
        assertEquals("出行优惠券", ((CouponInfo) shadowOf(coupons).getResultIntent().getParcelableExtra("data")).cp_name);
    }

    private static String name(ListView list, int position) {
        return ((CouponInfo) list.getAdapter().getItem(position)).cp_name;
    }
}
