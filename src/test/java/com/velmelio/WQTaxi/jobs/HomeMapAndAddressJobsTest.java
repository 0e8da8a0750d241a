package com.velmelio.WQTaxi.jobs;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.model.Marker;
import com.velmelio.WQTaxi.R;
import com.velmelio.WQTaxi.TestSupport;
import com.velmelio.WQTaxi.api.AddressCorrelationApi;
import com.velmelio.WQTaxi.bean.AddressListModel;
import com.velmelio.WQTaxi.bean.CityListModel;
import com.velmelio.WQTaxi.business.home.HomeActivity;
import com.velmelio.WQTaxi.common.map.manager.MapManager;
import com.velmelio.WQTaxi.mvp.view.activity.CollectionActivity;
import com.velmelio.WQTaxi.mvp.view.activity.CommonAddressActivity;
import com.velmelio.WQTaxi.ui.refresh.SwipeRefreshLayout;
import com.velmelio.WQTaxi.utils.CacheUtils;
import com.velmelio.backend.BackendServer;
import com.velmelio.baselib.RxHttp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home map and position, and choosing addresses, run as a passenger runs them: the
 * home screen as SplashActivity opens it, the address window from the screens that open it, the
 * answers from the backend, location and search stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeMapAndAddressJobsTest {

    /**
     * Field initializers run for each test before it starts, so every test has the shared server's
     * URL and the device grants.
     */
    private final BackendServer server = TestSupport.server();
    private final Application app = TestSupport.device();

    @Test
    public void homeLocatesThePassengerAndShowsNearbyDriversFromTheServer() {
        LoginJobTest.logIn(app, "13900000301");
        HomeActivity home = openHome();

        // The fix (30.5728, 104.0668) is reverse-geocoded into the start shown on the map.
        assertEquals(30.5728, MapManager.getInstance().getHomeMapLocation().getLatitude(), 1e-9);
        assertEquals("新世纪环球中心", ((TextView) home.findViewById(R.id.tv_tipinfo)).getText().toString());
        // The position went up with the token, and the drivers within 5 km came back as markers.
        // The first fix went up with the map's starting centre, where no driver is; the server has
        // it, so its answer comes in before that of the next fix, 10 s on.
        TestSupport.waitFor("first position", () -> server.passengerPosition("13900000301") != null);
        // 10 s of looper time brings the next position upload, the one that carries the
        // passenger's real location.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        // 4 visible markers are the drivers within 5 km; the test does not go on until all four
        // are drawn.
        TestSupport.waitFor("driver markers", () -> taxiMarkers().size() == 4);
        // Locale.US keeps a dot as the decimal separator whatever the default locale, so the
        // six-decimal string compares as written.
        assertTrue(taxiMarkers().contains("30.576000,104.070000"));
        assertEquals(30.5728, server.passengerPosition("13900000301")[0], 1e-6);
        assertEquals(104.0668, server.passengerPosition("13900000301")[1], 1e-6);
    }

    @Test
    public void homeAddressIsFoundByCityAndSearchAndSavedOnTheServer() {
        LoginJobTest.logIn(app, "13900000401");
        // CacheUtils keeps its preferences in a static, so a list an earlier test cached would stay.
        CacheUtils.putString(app, "CITY_LIST", "");
        CommonAddressActivity common = Robolectric.buildActivity(CommonAddressActivity.class).setup().get();
        LoginJobTest.click(common.findViewById(R.id.ll_home_address));
        View window = shadowOf(app).getLatestPopupWindow().getContentView();
        // The window's views need real sizes before the index bar's height is used below.
        layOut(window);

        // The city list comes from the server, sorted by pinyin, headed by initials.
        window.findViewById(R.id.ll_city).performClick();
        ListView cities = window.findViewById(R.id.lv_all);
        // More than 1 row, because row 0 is not a city.
        TestSupport.waitFor("city list", () -> cities.getAdapter() != null && cities.getAdapter().getCount() > 1);
        ListAdapter adapter = cities.getAdapter();
        List<String> names = new ArrayList<>();
        List<String> heads = new ArrayList<>();
        // Starts at 1 for the same reason; the city at names index i is adapter row i + 1.
        for (int i = 1; i < adapter.getCount(); i++) {
            names.add(((CityListModel.ListBean) adapter.getItem(i)).area_name);
            TextView head = adapter.getView(i, null, cities).findViewById(R.id.tv_index);
            // A head shows only on the first city of its initial: 长沙市 shows C, so 成都市 and 重庆市 show
            // none.
            heads.add(head.getVisibility() == View.VISIBLE ? head.getText().toString() : "");
        }
        assertEquals(Arrays.asList("北京市", "长沙市", "成都市", "重庆市", "德阳市"), names.subList(0, 5));
        assertEquals(Arrays.asList("B", "C", "", "", "D"), heads.subList(0, 5));
        // Touching S on the index bar shows the letter and selects the first S city.
        View bar = window.findViewById(R.id.quickIndex);
        // The bar is split into 27 equal slots and the touch lands in the middle of slot 19: on a
        // 540 px bar that is 540 × 19.5 / 27 = 390 px.
        float sY = bar.getHeight() * (19 + 0.5f) / 27;
        long now = SystemClock.uptimeMillis();
        // Only a down event is sent; the letter and the selection are checked while the finger is
        // still down.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, sY, 0));
        assertEquals("S", ((TextView) window.findViewById(R.id.tv_center)).getText().toString());
        // The + 1 is the row that comes before the cities.
        assertEquals(names.indexOf("上海市") + 1, cities.getSelectedItemPosition());

        adapter.getView(names.indexOf("成都市") + 1, null, cities).findViewById(R.id.tv_content).performClick();
        assertEquals("成都市", ((TextView) window.findViewById(R.id.tv_city)).getText().toString());
        ((EditText) window.findViewById(R.id.ed_address)).setText("春熙");
        RecyclerView results = window.findViewById(R.id.rv_address);
        // firstTitle lays the list out on each poll, so rows that arrived since the last poll
        // appear.
        TestSupport.waitFor("places found", () -> "春熙路".equals(firstTitle(results)));
        results.getChildAt(0).findViewById(R.id.ll_item).performClick();

        TestSupport.waitFor("address saved", () -> "添加地址成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("春熙路", ((TextView) common.findViewById(R.id.tv_home_address)).getText().toString());
        // A fresh screen reads the home address from the server, which shows that it was saved
        // there and not only on screen.
        CommonAddressActivity again = Robolectric.buildActivity(CommonAddressActivity.class).setup().get();
        TestSupport.waitFor("home from the server", () -> "春熙路".contentEquals(((TextView) again.findViewById(R.id.tv_home_address)).getText()));
    }

    /** Typing that runs ahead of the answers: the city filter before the list, the address during a search. */
    @Test
    public void addressWindowTakesTypingBeforeItsAnswersArrive() {
        LoginJobTest.logIn(app, "13900000403");
        CacheUtils.putString(app, "CITY_LIST", "");
        CommonAddressActivity common = Robolectric.buildActivity(CommonAddressActivity.class).setup().get();
        // No idling after the taps: the city list is still on its way when the filter is typed.
        common.findViewById(R.id.ll_home_address).performClick();
        View window = shadowOf(app).getLatestPopupWindow().getContentView();
        window.findViewById(R.id.ll_city).performClick();
        ((EditText) window.findViewById(R.id.ed_query)).setText("成都");
        ListView cities = window.findViewById(R.id.lv_all);
        TestSupport.waitFor("city list", () -> cities.getAdapter() != null && cities.getAdapter().getCount() > 1);
        for (int i = 1; i < cities.getAdapter().getCount(); i++) {
            if ("成都市".equals(((CityListModel.ListBean) cities.getAdapter().getItem(i)).area_name)) {
                cities.getAdapter().getView(i, null, cities).findViewById(R.id.tv_content).performClick();
                break;
            }
        }

        // The second keystroke comes before the first one's places are back; the places shown are the whole text's.
        EditText address = window.findViewById(R.id.ed_address);
        address.setText("锦");
        address.setText("锦江");
        RecyclerView results = window.findViewById(R.id.rv_address);
        TestSupport.waitFor("places for the whole text", () -> "春熙路".equals(firstTitle(results)));
    }

    /** The address window, left open while the screen pauses, is cancelled just after it resumes. */
    @Test
    public void addressWindowCancelledJustAfterResumeKeepsTheScreen() {
        LoginJobTest.logIn(app, "13900000403");
        ActivityController<CommonAddressActivity> screen = Robolectric.buildActivity(CommonAddressActivity.class).setup();
        LoginJobTest.click(screen.get().findViewById(R.id.ll_home_address));
        View window = shadowOf(app).getLatestPopupWindow().getContentView();
        // The window stays open across the pause and resume.
        screen.pause().resume();
        window.findViewById(R.id.tv_cancel).performClick();
        // Gives work posted by the cancel 300 ms to run before the screen is checked.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertFalse(screen.get().isFinishing());
    }

    /** The saved-address list's pull-to-refresh reloads it and then stops its spinner. */
    @Test
    public void orderWindowOffersCommonAndSavedAddressesAndTheSavedListRefreshes() {
        LoginJobTest.logIn(app, "13900000402");
        // Type 1 is the home address and type 2 a saved one, so the saved list holds only 宽窄巷子 at
        // first.
        saveAddress(1, "春熙路", 30.65584, 104.08079);
        saveAddress(2, "宽窄巷子", 30.66375, 104.05328);
        HomeActivity home = openHome();
        home.findViewById(R.id.tv_createorder).performClick();
        // The order box's views exist only after the create-order tap has been handled.
        TestSupport.waitFor("order screen", () -> home.findViewById(R.id.ll_where_end) != null);

        LoginJobTest.click(home.findViewById(R.id.ll_where_end));
        View window = shadowOf(app).getLatestPopupWindow().getContentView();
        TestSupport.waitFor("common addresses", () -> "春熙路".contentEquals(((TextView) window.findViewById(R.id.tv_home)).getText()));
        assertEquals("宽窄巷子", ((TextView) window.findViewById(R.id.tv_collection)).getText().toString());
        window.findViewById(R.id.ll_home).performClick();
        assertEquals("春熙路", ((TextView) home.findViewById(R.id.tv_where_end)).getText().toString());

        LoginJobTest.click(home.findViewById(R.id.ll_where_end));
        View again = shadowOf(app).getLatestPopupWindow().getContentView();
        TestSupport.waitFor("saved address", () -> "宽窄巷子".contentEquals(((TextView) again.findViewById(R.id.tv_collection)).getText()));
        again.findViewById(R.id.ll_collection).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(CollectionActivity.class.getName(), started.getComponent().getClassName());
        CollectionActivity collection = Robolectric.buildActivity(CollectionActivity.class, started).setup().get();
        ListView list = collection.findViewById(R.id.lv_address);
        // 1 row: the home address is not in the saved list.
        TestSupport.waitFor("saved list", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);

        // Added at the server after the list loaded; only a refresh brings the count to 2.
        saveAddress(2, "武侯祠", 30.6463, 104.0482);
        SwipeRefreshLayout refresh = collection.findViewById(R.id.srl_layout);
        pullDown(collection, refresh);
        TestSupport.waitFor("list reloaded", () -> list.getAdapter().getCount() == 2);
        // The spinner has stopped by the time the reloaded list is shown.
        assertFalse(refresh.isRefreshing());

        // A saved address picked from the list fills the box whose window asked: the end, then the start.
        pickSaved(home, started, collection, "宽窄巷子");
        assertEquals("宽窄巷子", ((TextView) home.findViewById(R.id.tv_where_end)).getText().toString());
        // Picking a saved address also closes the address window that asked.
        assertFalse(shadowOf(app).getLatestPopupWindow().isShowing());
        TestSupport.waitFor("price", () -> home.findViewById(R.id.ll_prince_layout).getVisibility() == View.VISIBLE);
        LoginJobTest.click(home.findViewById(R.id.ll_where_start));
        View start = shadowOf(app).getLatestPopupWindow().getContentView();
        // Waits until the box no longer shows its 收藏的地址 placeholder, so the saved addresses have
        // arrived.
        TestSupport.waitFor("saved addresses", () -> !"收藏的地址".contentEquals(((TextView) start.findViewById(R.id.tv_collection)).getText()));
        start.findViewById(R.id.ll_collection).performClick();
        Intent asked = shadowOf(home).getNextStartedActivity();
        pickSaved(home, asked, Robolectric.buildActivity(CollectionActivity.class, asked).setup().get(), "武侯祠");
        assertEquals("武侯祠", ((TextView) home.findViewById(R.id.tv_where_start)).getText().toString());
        assertEquals("宽窄巷子", ((TextView) home.findViewById(R.id.tv_where_end)).getText().toString());
    }

    /** A refresh of the saved-address list that cannot reach the server still stops its spinner. */
    @Test
    public void savedListRefreshWithoutTheServerStopsItsSpinner() {
        LoginJobTest.logIn(app, "13900000403");
        saveAddress(2, "宽窄巷子", 30.66375, 104.05328);
        CollectionActivity collection = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        ListView list = collection.findViewById(R.id.lv_address);
        TestSupport.waitFor("saved list", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);

        SwipeRefreshLayout refresh = collection.findViewById(R.id.srl_layout);
        // Nothing listens on port 1 of the loopback address, so the refresh request fails at once.
        RxHttp.init("http://127.0.0.1:1/");
        try {
            pullDown(collection, refresh);
            TestSupport.waitFor("spinner stopped", () -> !refresh.isRefreshing());
        } finally {
            // Points RxHttp back at the shared server even when the wait fails, so later tests do
            // not inherit the dead address.
            TestSupport.server();
        }
    }

    /** Pulls the saved list down until it refreshes, as a finger does. */
    private static void pullDown(CollectionActivity collection, SwipeRefreshLayout refresh) {
        layOut(refresh);
        long now = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 500, 300, 0));
        // 20 moves of 60 px from 320 to 1500, each event's time rising with its y, drag the list
        // far enough to trigger a refresh.
        for (int y = 320; y <= 1500; y += 60) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(now, now + y, MotionEvent.ACTION_MOVE, 500, y, 0));
        }
        // The finger lifts 1600 ms after it went down, at the last move's height.
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now + 1600, MotionEvent.ACTION_UP, 500, 1500, 0));
        // The drag must have started a refresh, or the onRefresh call below would not be what a
        // finger brings about.
        assertTrue(refresh.isRefreshing());
        // The widget tells its listener when its spinner animation ends; Robolectric plays no view
        // animations, so the test hands on that call, and then waits the screen's one second.
        collection.onRefresh(refresh.getProgressViewEndOffset());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** Taps the saved address of that name and hands the list's result back to the home screen. */
    private static void pickSaved(HomeActivity home, Intent asked, CollectionActivity collection, String name) {
        ListView list = collection.findViewById(R.id.lv_address);
        TestSupport.waitFor("saved list", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // No break: every row with that name is tapped; the names saved in these tests differ.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((AddressListModel.AddressDetailsData) list.getAdapter().getItem(i)).adr_name)) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
        // The two activities were built apart, so the list's result is handed to the home screen
        // by hand.
        shadowOf(home).receiveResult(asked, shadowOf(collection).getResultCode(), shadowOf(collection).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ------------------------------------------------------------------ helpers

    /** An address the passenger saved before (from another device): type 1 home, 0 company, else saved. */
    private void saveAddress(int type, String name, double lat, double lon) {
        assertEquals("success", RxHttp.createApi(AddressCorrelationApi.class)
                .addAddress(type, 1, CacheUtils.getPin(app), name, "", lat, lon, CacheUtils.getToken(app), "四川省", "成都市", "").blockingFirst().code);
    }

    /** The home screen as SplashActivity opens it, once the start address is shown. */
    private static HomeActivity openHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Returns only once the start address is shown, so callers begin from a located home
        // screen.
        TestSupport.waitFor("start address", () -> ((TextView) home.findViewById(R.id.tv_tipinfo)).length() > 0);
        return home;
    }

    private static List<String> taxiMarkers() {
        List<String> points = new ArrayList<>();
        for (Marker marker : MapManager.getInstance().getAmap().getMapScreenMarkers()) {
            // Only visible markers are counted.
            if (marker.isVisible()) {
                points.add(String.format(Locale.US, "%.6f,%.6f",
                        marker.getOptions().getPosition().latitude, marker.getOptions().getPosition().longitude));
            }
        }
        return points;
    }

    private static String firstTitle(RecyclerView list) {
        layOut(list);
        // Null until the list has a row; callers poll on it.
        View row = list.getChildAt(0);
        TextView title = row == null ? null : row.findViewById(R.id.tv_title);
        return title == null ? null : title.getText().toString();
    }

    private static void layOut(View view) {
        // EXACTLY 1080 × 1920 gives the views a phone screen's size whatever their own layout
        // parameters ask for.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }
}
