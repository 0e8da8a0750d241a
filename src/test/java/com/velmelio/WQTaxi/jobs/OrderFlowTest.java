/*
 * Drives the passenger's ordering flow on HomeActivity by taps, while the test server's driver
 * steps (dispatch, driverArrive, driverPickUp, driverFinish, driverCancel) move the order between
 * states and orderState checks them. setUp starts a new server and logs a new passenger in. push()
 * fetches the resulting push message and idles the main looper so the app acts on it. The helpers
 * chain: openHome waits for a location, openOrderForm opens the create form, chooseEnd picks an
 * end from the address popup, callCar reaches DispatchFragment, and finishedTrip ends a trip and
 * records payIntent for openPayment. Timers are advanced with idleFor, which moves the main
 * looper's clock.
 */
package com.velmelio.WQTaxi.jobs;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.igexin.sdk.PushManager;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velmelio.WQTaxi.R;
import com.velmelio.WQTaxi.TestSupport;
import com.velmelio.WQTaxi.bean.BuildOrderParamsBean;
import com.velmelio.WQTaxi.bean.LocationModel;
import com.velmelio.WQTaxi.bean.NetOrderModel;
import com.velmelio.WQTaxi.business.createorder.fragment.CreateOrderFragment;
import com.velmelio.WQTaxi.business.dispatch.fragment.DispatchFragment;
import com.velmelio.WQTaxi.business.home.HomeActivity;
import com.velmelio.WQTaxi.common.map.manager.MapManager;
import com.velmelio.WQTaxi.mvp.view.activity.CancelReasonActivity;
import com.velmelio.WQTaxi.mvp.view.activity.CouponActivity;
import com.velmelio.WQTaxi.mvp.view.activity.PaymentOrderActivity;
import com.velmelio.WQTaxi.utils.CacheUtils;
import com.velmelio.backend.BackendServer;
import com.velmelio.baselib.RxHttp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.velmelio.WQTaxi.jobs.OwnBackend.click;
import static org.robolectric.Shadows.shadowOf;

/**
 * The ordering flow on business.home.HomeActivity, from the located passenger
 * through an end address, price and order to dispatch, trip and pay, against the backend, AMap
 * and push stand-ins; the order's states are driven by the stand-in's driver steps.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderFlowTest {

    /**
     * This backend is started in setUp and stopped in tearDown, so each test gets its own.
     */
    private BackendServer server;
    private Application app;
    /**
     * This is set by openHome and is null until then, so title() and started() need openHome to
     * have run first, directly or through a helper.
     */
    private HomeActivity home;
    /**
     * This is assigned only in finishedTrip, and openPayment and the result handback read it, so
     * finishedTrip must run before them.
     */
    private Intent payIntent;

    @Before
    public void setUp() {
        server = OwnBackend.start();
        app = TestSupport.device();
        // A new passenger: two usable coupons, no order.
        OwnBackend.login(server, "13900050001");
    }

    @After
    public void tearDown() {
        OwnBackend.stop(server);
        // Clears the mock position properties, so a location set by one test does not carry into
        // the next.
        System.clearProperty(AMapLocationClient.LAT_PROPERTY);
        System.clearProperty(AMapLocationClient.LNG_PROPERTY);
        // Turns off the WeChat-installed flag that the payment test turns on.
        WXAPIFactory.setTestInstalled(false);
    }

    // ---------------------------------------------------------------- price and order

    @Test
    public void realTimeAndBookedTripsArePricedAndTheBookedOneIsOrdered() {
        CreateOrderFragment form = openOrderForm();
        chooseEnd(form, "春熙路");
        // The real-time price is kept for comparison with the booked price below.
        double now = price(form);
        assertTrue(now > 8);
        String start = text(form.getView(), R.id.tv_where_start);
        // The back press clears the end address but keeps the start, as the next two asserts
        // check.
        home.onBackPressed();
        // Back before the form's delayed zoom to both ends: the map stays at the start.
        idleFor(1);
        assertEquals("", text(form.getView(), R.id.tv_where_end));
        assertEquals(start, text(form.getView(), R.id.tv_where_start));

        // Switches the form to a booked trip. Confirming the reserve-time popup untouched takes
        // the time it shows, and the date label then starts with the booking text.
        click(form.getView().findViewById(R.id.tv_Book));
        click(form.getView().findViewById(R.id.ll_reserve_time));
        click(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_confirm));
        assertTrue(text(form.getView(), R.id.tv_reverse_date).startsWith("预约"));
        // The end is chosen again because the back press cleared it.
        chooseEnd(form, "春熙路");
        // A booked trip costs the stand-in's 5 yuan more.
        TestSupport.waitFor("booked price", () -> Math.abs(price(form) - now - 5) < 0.05);

        // callCar returns only after dispatch is on top with the waiting title, so its
        // netorderModel is filled in.
        DispatchFragment dispatch = callCar(form);
        assertEquals(1, dispatch.dispatchData.netorderModel.order_type);
        // The picked place's city, from the window's reverse geocode, goes with the order.
        assertEquals("成都市", dispatch.dispatchData.netorderModel.end_city);
        assertTrue(dump(dispatch.getView()).contains("预约"));
        // Before any driver step, the new order's server state is 0.
        assertEquals(0, server.orderState(dispatch.dispatchData.netorderModel.order_id));
    }

    @Test
    public void oneTapOrderFarFromAnyDriverGetsTheNoDriverAnswerAndCanBeTriedAgain() {
        // The position is set before home is built, so the first located start is far from every
        // driver and the first one-tap order is refused.
        AMapLocationClient.setMockLocation(39.9087, 116.3975);
        openHome();
        View fast = home.getFastCreateOrderFragment().getView();
        TestSupport.waitFor("start", () -> "天安门".equals(text(fast, R.id.tv_tipinfo)));
        click(fast.findViewById(R.id.createorder));
        // The order tap asks for confirmation in a dialog. clickDialog finds the button by its
        // label.
        clickDialog("确定");
        TestSupport.waitFor("answer", () -> "附近暂无司机!".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal, the one-tap form is still on top and no dispatch screen was pushed.
        assertTrue(home.getTopFragment() == home.getFastCreateOrderFragment());

        // Moved to where drivers are, a second tap orders.
        MapManager.getInstance().getAmap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(30.5728, 104.0668), 15));
        // The camera move makes the one-tap form reverse-geocode the new centre, which sets the
        // start text.
        TestSupport.waitFor("new start", () -> "新世纪环球中心".equals(text(fast, R.id.tv_tipinfo)));
        // A finish the map reports with no change before it (an instant update) keeps the start.
        MapManager.getInstance().onCameraChangeFinish(MapManager.getInstance().getAmap().getCameraPosition());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("新世纪环球中心", text(fast, R.id.tv_tipinfo));
        // The button stays enabled after the instant finish, so the second tap can order.
        assertTrue(fast.findViewById(R.id.createorder).isEnabled());
        click(fast.findViewById(R.id.createorder));
        clickDialog("确定");
        TestSupport.waitFor("ordered", () -> home.getTopFragment() instanceof DispatchFragment);
        // The order's start is the reverse-geocoded place, with its city.
        NetOrderModel order = ((DispatchFragment) home.getTopFragment()).dispatchData.netorderModel;
        assertEquals("新世纪环球中心", order.order_start_point);
        assertEquals("成都市", order.start_city);
    }

    @Test
    public void aFailedReverseGeocodeAsksForAnotherStartOnBothForms() {
        openHome();
        // failReverseGeocode sends a query with no point to the one-tap presenter's listener. Its
        // failure shows the PLEASE_REPLACE toast.
        failReverseGeocode(home.getFastCreateOrderFragment().getFastCreateOrderP());
        assertEquals(app.getString(R.string.PLEASE_REPLACE), ShadowToast.getTextOfLatestToast());
        // Resetting the toasts means the second check can only pass on a toast from the full
        // form's listener.
        ShadowToast.reset();
        // Opens the full create-order form, so its location presenter can be given the same failed
        // answer.
        click(home.findViewById(R.id.tv_createorder));
        failReverseGeocode(home.getCreateOrderFragment().getSelectUpDownLocationP());
        assertEquals(app.getString(R.string.PLEASE_REPLACE), ShadowToast.getTextOfLatestToast());
    }

    // ---------------------------------------------------------------- dispatch and trip

    @Test
    public void dispatchedDriverIsFollowedThroughArrivePickUpAndFinish() {
        DispatchFragment dispatch = orderTo("春熙路");
        String id = dispatch.dispatchData.netorderModel.order_id;
        // seconds() reads the countdown label. After 5 s of looper time it has dropped by exactly
        // 5; if it read 90, it now reads 85.
        int waited = seconds(dispatch);
        idleFor(5);
        assertEquals(waited - 5, seconds(dispatch));

        // The server assigns its driver, and push() then fetches the push so the app learns of it.
        assertTrue(server.dispatch(id));
        push();
        TestSupport.waitFor("driver", () -> "等待接驾".equals(title()));
        assertEquals("川A·T1001", text(dispatch.getView(), R.id.tv_driver_plate));
        // The position poll (every 10 s) follows the driver until he is at the start.
        TestSupport.waitFor("driver position", () -> text(dispatch.getView(), R.id.tv_distance).startsWith("距您"));
        assertTrue(server.driverArrive(id));
        push();
        // The arrive push leaves the title at the pickup wait. The next position poll, 10 s later,
        // shows a distance starting at 0.
        assertEquals("等待接驾", title());
        idleFor(10);
        TestSupport.waitFor("driver at the start", () -> text(dispatch.getView(), R.id.tv_distance).startsWith("距您0米"));
        assertTrue(server.driverPickUp(id));
        push();
        TestSupport.waitFor("on trip", () -> "开始行程".equals(title()));
        // Another 10 s lets the poll run during the trip, when the distance label switches to its
        // distance-to-end form.
        idleFor(10);
        TestSupport.waitFor("distance to the end", () -> text(dispatch.getView(), R.id.tv_distance).startsWith("距离"));

        // The trip ends with a fare of 25.5, the amount the pay tests type in.
        assertTrue(server.driverFinish(id, 25.5));
        push();
        TestSupport.waitFor("done", () -> "行程结束".equals(title()));
        assertEquals("行程已完成", ShadowToast.getTextOfLatestToast());
        TestSupport.waitFor("route note", () -> "已到达目的地，请支付订单".equals(text(dispatch.getView(), R.id.tv_distance)));
        // The pay button starts PaymentOrderActivity for a result. started() searches home's queue
        // of intents started for a result.
        click(dispatch.getView().findViewById(R.id.tv_to_pay));
        TestSupport.waitFor("pay screen", () -> started(PaymentOrderActivity.class) != null);
    }

    @Test
    public void waitRunsOutWithoutADriverOrFindsTheOneWhosePushWasLost() {
        DispatchFragment dispatch = orderTo("春熙路");
        String first = dispatch.dispatchData.netorderModel.order_id;
        // 121 s is enough to pass the dispatch wait. The first order then shows state 2 at the
        // server, and a reorder is offered.
        idleFor(121);
        TestSupport.waitFor("timeout", () -> dialogText().contains("是否重新下单？"));
        assertEquals(2, server.orderState(first));
        // Confirming reorders from the same DispatchFragment. Its order id changes, and the title
        // goes back to waiting.
        clickDialog("确定");
        TestSupport.waitFor("new order", () -> !first.equals(dispatch.dispatchData.netorderModel.order_id));
        String second = dispatch.dispatchData.netorderModel.order_id;
        assertEquals(0, server.orderState(second));
        assertEquals("等待接单", title());

        // A driver takes the new order but the push never comes: the timeout finds him.
        assertTrue(server.dispatch(second));
        // Fetching the push here takes the dispatch message before the app can poll it, so the app
        // can only learn of the driver when the next timeout checks the order.
        server.pollPush(CacheUtils.getClientId(app));
        idleFor(121);
        TestSupport.waitFor("driver by timeout", () -> "等待接驾".equals(title()));
        assertEquals(1, server.orderState(second));
        // Cancels the order at the server before tearDown stops it.
        server.driverCancel(second);
    }

    @Test
    public void driverCancelOffersANewOrder() {
        DispatchFragment dispatch = orderTo("春熙路");
        String id = dispatch.dispatchData.netorderModel.order_id;
        assertTrue(server.dispatch(id));
        push();
        TestSupport.waitFor("driver", () -> "等待接驾".equals(title()));
        // The cancel push raises a dialog naming the end. Confirming it places a new order from
        // dispatch.
        assertTrue(server.driverCancel(id));
        push();
        TestSupport.waitFor("offer", () -> dialogText().contains("去往\"春熙路\"的订单被司机取消，是否重新下单？"));
        clickDialog("确定");
        TestSupport.waitFor("new order", () -> !id.equals(dispatch.dispatchData.netorderModel.order_id));
        assertEquals("等待接单", title());
        assertEquals(0, server.orderState(dispatch.dispatchData.netorderModel.order_id));
    }

    @Test
    public void driverPollRestartsAndNearCarsAreLeftAloneOnceDispatchIsClosed() {
        DispatchFragment dispatch = orderTo("春熙路");
        assertTrue(server.dispatch(dispatch.dispatchData.netorderModel.order_id));
        push();
        TestSupport.waitFor("driver", () -> "等待接驾".equals(title()));
        // Started again while it runs, the position poll goes on.
        dispatch.getWaitTimerP().startRefulshDriverLocationTimer();
        TestSupport.waitFor("driver position", () -> text(dispatch.getView(), R.id.tv_distance).startsWith("距您"));
        // A late call once the screen is closed leaves the order forms' near cars alone.
        dispatch.dispatchClose();
        shadowOf(Looper.getMainLooper()).idle();
        // isVisableNearCar called after dispatchClose must leave the create form, back on top, as
        // it is.
        dispatch.getDriverStateP().isVisableNearCar(true);
        assertTrue(home.getTopFragment() instanceof CreateOrderFragment);
    }

    @Test
    public void reorderFromDispatchKeepsTheRiderAndAReorderWithNoDriverNearIsToldAndCloses() {
        DispatchFragment dispatch = orderTo("春熙路");
        String first = dispatch.dispatchData.netorderModel.order_id;
        // orderParams holds the current order's start and end locations, which are reused by both
        // reorders below.
        BuildOrderParamsBean params = dispatch.dispatchData.orderParams;
        String token = CacheUtils.getToken(app);
        // A reorder for another rider keeps the rider's name and phone apart.
        dispatch.getOrderStateP().createOrder(0, token, 0, "王芳", "13911112222", params.startLocation, params.endLocation, "", -1);
        TestSupport.waitFor("new order", () -> !first.equals(dispatch.dispatchData.netorderModel.order_id));
        assertEquals("王芳", dispatch.dispatchData.netorderModel.order_for_name);
        assertEquals("13911112222", dispatch.dispatchData.netorderModel.order_for_phone);

        // One refused for want of a driver is told, and dispatch closes for a new order.
        LocationModel farStart = new LocationModel("天安门", "", 39.9087, 116.3975, "北京市", "北京市", "东城区");
        // The far start is the one the one-tap test uses, so the server answers that it has no
        // driver.
        dispatch.getOrderStateP().createOrder(0, token, 0, "", "", farStart, params.endLocation, "", -1);
        TestSupport.waitFor("answer", () -> "附近暂无司机!".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(home.getTopFragment() instanceof CreateOrderFragment);
    }

    @Test
    public void passengerCancelsWithAReason() {
        DispatchFragment dispatch = orderTo("春熙路");
        String id = dispatch.dispatchData.netorderModel.order_id;
        assertTrue(server.dispatch(id));
        push();
        TestSupport.waitFor("driver", () -> "等待接驾".equals(title()));
        // With a driver assigned, the top-right button asks to cancel, and confirming starts
        // CancelReasonActivity for a result.
        click(home.findViewById(R.id.rl_right));
        clickDialog("确定");
        Intent started = started(CancelReasonActivity.class);
        CancelReasonActivity reason = Robolectric.buildActivity(CancelReasonActivity.class, started).setup().get();
        // Submitting with no reason picked is refused with a toast.
        click(reason.findViewById(R.id.tv_submit));
        assertEquals("请选择取消理由", ShadowToast.getTextOfLatestToast());
        click(reason.findViewById(R.id.tv_reason_3));
        // A cancel that fails on the network says so and can be sent again.
        RxHttp.init("http://127.0.0.1:1/");
        click(reason.findViewById(R.id.tv_submit));
        TestSupport.waitFor("cancel failed", () -> "取消订单失败".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure, submit is clickable again. RxHttp must be pointed back at the server
        // before the retry.
        assertTrue(reason.findViewById(R.id.tv_submit).isClickable());
        RxHttp.init(server.baseUrl());
        click(reason.findViewById(R.id.tv_submit));
        TestSupport.waitFor("cancelled", () -> reason.isFinishing());
        assertEquals(2, server.orderState(id));
        // The reason screen's result is handed to home by the test. Home then shows the cancelled
        // toast and returns to the create form.
        shadowOf(home).receiveResult(started, shadowOf(reason).getResultCode(), shadowOf(reason).getResultIntent());
        // One second of looper time lets home's result handling run.
        idleFor(1);
        assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
        assertTrue(home.getTopFragment() instanceof CreateOrderFragment);
    }

    // ---------------------------------------------------------------- pay

    @Test
    public void paymentShowsTheFeeBindsTheChosenCouponAndStaysUnpaid() {
        String id = finishedTrip();
        PaymentOrderActivity pay = openPayment();
        // The pay screen shows the plate of the driver the server assigned.
        assertEquals("川A·T1001", text(pay.getWindow().getDecorView(), R.id.tv_driver_plate));
        TestSupport.waitFor("coupons", () -> "2张可用".equals(text(pay.getWindow().getDecorView(), R.id.tv_coupon)));
        ((EditText) pay.findViewById(R.id.et_amount)).setText("25.5");
        assertEquals("确认支付     ￥25.5", text(pay.getWindow().getDecorView(), R.id.tv_confirm_pay));

        chooseFirstCoupon(pay);
        TestSupport.waitFor("bound", () -> text(pay.getWindow().getDecorView(), R.id.tv_coupon).startsWith("优惠券￥"));
        // substring(4) drops the coupon label's four-character prefix and leaves the coupon value.
        // The label then shows 25.5 minus that value, so a coupon of 5 gives 20.5.
        double cp = Double.parseDouble(text(pay.getWindow().getDecorView(), R.id.tv_coupon).substring(4));
        assertTrue(text(pay.getWindow().getDecorView(), R.id.tv_confirm_pay).endsWith("待支付 ￥" + (25.5 - cp)));

        // With WeChat marked installed, WeChat pay is tried first and answers -2. Alipay, picked
        // next, answers 6001.
        WXAPIFactory.setTestInstalled(true);
        click(pay.findViewById(R.id.tv_confirm_pay));
        TestSupport.waitFor("wechat answer", () -> "支付失败，请重试... -2".equals(ShadowToast.getTextOfLatestToast()));
        click(pay.findViewById(R.id.iv_select_alipay));
        click(pay.findViewById(R.id.tv_confirm_pay));
        TestSupport.waitFor("alipay answer", () -> "支付失败，请重试... 6001".equals(ShadowToast.getTextOfLatestToast()));
        // After both failed payments, the server state is 5.
        assertEquals(5, server.orderState(id));
    }

    @Test
    public void paymentWantsAnAmountAndNeedsNoPayAppWhenTheCouponCoversIt() {
        String id = finishedTrip();
        // The paid push comes by push() alone, after the screen has the payment's result.
        PushManager.getInstance().turnOffPush(app);
        PaymentOrderActivity pay = openPayment();
        TestSupport.waitFor("coupons", () -> "2张可用".equals(text(pay.getWindow().getDecorView(), R.id.tv_coupon)));
        click(pay.findViewById(R.id.iv_select_alipay));
        click(pay.findViewById(R.id.tv_confirm_pay));
        // Confirm with an empty amount is refused before any pay app is used.
        assertEquals("请输入正确的金额！", ShadowToast.getTextOfLatestToast());

        ((EditText) pay.findViewById(R.id.et_amount)).setText("4");
        chooseFirstCoupon(pay);
        // With an amount of 4 and the chosen coupon, the label ends at 0.0, and confirm pays
        // without WeChat or Alipay.
        TestSupport.waitFor("bound", () -> text(pay.getWindow().getDecorView(), R.id.tv_confirm_pay).endsWith("待支付 ￥0.0"));
        click(pay.findViewById(R.id.tv_confirm_pay));
        TestSupport.waitFor("paid", pay::isFinishing);
        assertEquals(7, server.orderState(id));
        // The pay screen's result is handed to home. push() then brings the paid message, which
        // returns home to the create form.
        shadowOf(home).receiveResult(payIntent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        push();
        assertTrue(home.getTopFragment() instanceof CreateOrderFragment);
        assertEquals("订单已支付", ShadowToast.getTextOfLatestToast());
    }

    // ---------------------------------------------------------------- helpers

    private void openHome() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Later steps need a start, so this waits until the map manager has the passenger's
        // location.
        TestSupport.waitFor("located passenger", () -> MapManager.getInstance().getHomeMapLocation() != null);
    }

    private CreateOrderFragment openOrderForm() {
        openHome();
        click(home.findViewById(R.id.tv_createorder));
        CreateOrderFragment form = home.getCreateOrderFragment();
        // The form is ready once it is on top and its start text, filled by reverse geocoding, is
        // not empty.
        TestSupport.waitFor("start address", () -> home.getTopFragment() == form && !text(form.getView(), R.id.tv_where_start).isEmpty());
        return form;
    }

    private void chooseEnd(CreateOrderFragment form, String place) {
        click(form.getView().findViewById(R.id.ll_where_end));
        // The end address is picked in the latest popup window, which the end tap opens.
        PopupWindow window = shadowOf(app).getLatestPopupWindow();
        ((EditText) window.getContentView().findViewById(R.id.ed_address)).setText(place);
        RecyclerView rows = window.getContentView().findViewById(R.id.rv_address);
        TestSupport.waitFor("places", () -> {
            // Measuring and laying out inside the poll makes the RecyclerView create its rows, so
            // find can see them.
            rows.measure(1080, 1920);
            rows.layout(0, 0, 1080, 1920);
            return find(rows, place) != null;
        });
        View row = find(rows, place);
        // find returns the TextView with the place. Climbing parents up to ll_item reaches the row
        // view that takes the click.
        while (row.getId() != R.id.ll_item) {
            row = (View) row.getParent();
        }
        click(row);
        // The wait ends once the form's end label equals the picked place.
        TestSupport.waitFor("end address", () -> place.equals(text(form.getView(), R.id.tv_where_end)));
    }

    /** A reverse geocode that fails (a query with no point), as the search answers it. */
    private void failReverseGeocode(GeocodeSearch.OnGeocodeSearchListener listener) {
        GeocodeSearch search = new GeocodeSearch(app);
        search.setOnGeocodeSearchListener(listener);
        search.getFromLocationAsyn(new RegeocodeQuery(null, 3000, GeocodeSearch.AMAP));
        // Idling delivers the search's answer to the listener on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private DispatchFragment callCar(CreateOrderFragment form) {
        View call = form.getView().findViewById(R.id.tv_call_car);
        // Checking clickable first means a disabled button fails here instead of after a wait.
        assertTrue(call.isClickable());
        click(call);
        TestSupport.waitFor("dispatch screen", () -> home.getTopFragment() instanceof DispatchFragment && "等待接单".equals(title()));
        return (DispatchFragment) home.getTopFragment();
    }

    private DispatchFragment orderTo(String place) {
        CreateOrderFragment form = openOrderForm();
        chooseEnd(form, place);
        // price() waits for the price layout, so the call tap comes after the form is priced.
        assertTrue(price(form) > 8);
        return callCar(form);
    }

    private String finishedTrip() {
        DispatchFragment dispatch = orderTo("春熙路");
        String id = dispatch.dispatchData.netorderModel.order_id;
        // The three driver steps run in order. && stops at the first one that returns false, which
        // fails the assert.
        assertTrue(server.dispatch(id) && server.driverPickUp(id) && server.driverFinish(id, 25.5));
        push();
        TestSupport.waitFor("done", () -> "行程结束".equals(title()));
        click(dispatch.getView().findViewById(R.id.tv_to_pay));
        // The assignment sits inside the polled lambda, so payIntent holds the matching intent
        // once the wait ends.
        TestSupport.waitFor("pay screen", () -> (payIntent = started(PaymentOrderActivity.class)) != null);
        return id;
    }

    /** The screen of this class that home (or one of its fragments) started for a result, or null. */
    private Intent started(Class<?> screen) {
        // Each getNextStartedActivityForResult call removes an entry. Intents queued before the
        // match are dropped, and the same screen cannot be found twice.
        for (ShadowActivity.IntentForResult next; (next = shadowOf(home).getNextStartedActivityForResult()) != null; ) {
            if (screen.getName().equals(next.intent.getComponent().getClassName())) {
                return next.intent;
            }
        }
        return null;
    }

    /** Picks the first of the two usable coupons in CouponActivity, as opened from the pay screen. */
    private void chooseFirstCoupon(PaymentOrderActivity pay) {
        click(pay.findViewById(R.id.ll_coupon));
        Intent pick = shadowOf(pay).getNextStartedActivity();
        CouponActivity coupons = Robolectric.buildActivity(CouponActivity.class, pick).setup().get();
        ListView list = coupons.findViewById(R.id.lv_coupon);
        // The wait is for the adapter to be set and to hold 4 items.
        TestSupport.waitFor("usable coupons", () -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        // Clicks list position 1 with id 1. The coupon screen's result is then handed to the pay
        // screen by the test.
        list.performItemClick(null, 1, 1);
        shadowOf(pay).receiveResult(pick, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
    }

    private PaymentOrderActivity openPayment() {
        return Robolectric.buildActivity(PaymentOrderActivity.class, payIntent).setup().get();
    }

    private double price(CreateOrderFragment form) {
        TestSupport.waitFor("price", () -> form.getView().findViewById(R.id.ll_prince_layout).getVisibility() == View.VISIBLE);
        // The price text is parsed as a double, so a non-numeric label throws here.
        return Double.parseDouble(text(form.getView(), R.id.tv_prince));
    }

    private static int seconds(DispatchFragment dispatch) {
        // Strips the seconds suffix before parsing, so "90秒" gives 90.
        return Integer.parseInt(text(dispatch.getView(), R.id.tv_second).replace("秒", ""));
    }

    private void push() {
        // pollNow has the push library fetch waiting messages now. The idle then runs the app's
        // handlers for them.
        PushManager.pollNow(app);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(int seconds) {
        // Advances the main looper's clock by the given seconds and runs the delayed tasks that
        // fall due, including the wait and poll timers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private String title() {
        return text(home.getWindow().getDecorView(), R.id.tv_title);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String dialogText() {
        // With no dialog this returns "", so contains checks stay false instead of throwing.
        return ShadowDialog.getLatestDialog() == null ? "" : dump(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    private static void clickDialog(String label) {
        // The label is the assert's message, so a missing button fails with the text that was
        // looked for.
        View button = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label);
        assertNotNull(label, button);
        click(button);
    }

    /**
     * Searches depth first and returns the first TextView in child order whose text equals the
     * label.
     */
    private static View find(View view, String label) {
        if (view instanceof TextView && label.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String dump(View view) {
        StringBuilder b = new StringBuilder();
        // Only shown TextViews are added, each in brackets, so [a][b] is checked as one string
        // with contains.
        if (view instanceof TextView && view.isShown()) {
            b.append('[').append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                b.append(dump(((ViewGroup) view).getChildAt(i)));
            }
        }
        return b.toString();
    }
}
