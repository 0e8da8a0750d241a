package com.velmelio.WQTaxi.jobs;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.amap.api.location.AMapLocationClient;
import com.velmelio.WQTaxi.R;
import com.velmelio.WQTaxi.TestSupport;
import com.velmelio.WQTaxi.business.home.HomeActivity;
import com.velmelio.WQTaxi.business.web.activity.WebActivity;
import com.velmelio.WQTaxi.business.web.fragment.HomeWebViewFragment;
import com.velmelio.WQTaxi.mvp.view.activity.LoginActivity;
import com.velmelio.WQTaxi.utils.CacheUtils;
import com.velmelio.backend.BackendServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import android.widget.TextView;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Web pages: WebActivity with its HomeWebViewFragment loads the page with the app's
 * headers, keeps a followed link when the screen comes back, sends a /noLogin link to the login
 * screen while logged out and reloads after login, shows the text of a showtoast:// link, and
 * gives a page of another host neither the headers nor the position. The home screen's 积分商城 tab opens it on the city's
 * shop page where the server has the shop open, and says 暂未开通 elsewhere.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPagesJobTest {

    private static BackendServer server;
    private static String base;

    @BeforeClass
    public static void startServer() {
        server = TestSupport.server();
        base = server.baseUrl();
    }

    @Test
    public void pageLoadsSendsNoLoginToLoginReloadsAfterItAndShowsToastLinks() {
        // Logged out, as the app's log-out leaves it (CacheUtils keeps its preferences in a static).
        CacheUtils.clearLocalData(RuntimeEnvironment.getApplication());
        // The title travels percent-encoded in the query and is shown decoded. canbeclose=false
        // hides the close icon.
        String url = base + "html/advert.html?title=" + "%E5%B9%BF%E5%91%8A" + "&canbeclose=false";
        ActivityController<WebActivity> controller = Robolectric.buildActivity(WebActivity.class,
                new Intent().putExtra("url", url)).setup();
        WebActivity web = controller.get();
        assertEquals("广告", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.GONE, web.findViewById(R.id.iv_close).getVisibility());
        WebView webView = web.findViewById(R.id.webView);
        ShadowWebView page = shadowOf(webView);
        assertEquals(url, page.getLastLoadedUrl());
        // When logged out, the token header is sent empty rather than left out. A page of another
        // host gets no token key at all.
        assertEquals("", page.getLastAdditionalHttpHeaders().get("token"));

        // A link followed in the page stays shown when the screen comes back.
        assertFalse(page.getWebViewClient().shouldOverrideUrlLoading(webView, base + "html/advert.html?page=2"));
        // Coming back through restart must keep the followed link, not reload the starting URL.
        controller.pause().stop().restart().resume();
        assertEquals(base + "html/advert.html?page=2", page.getLastLoadedUrl());

        // A link that needs a login, while logged out: the login screen, for result.
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(webView, base + "shop/noLogin?item=1"));
        ShadowActivity.IntentForResult login = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());

        // Back from a login: the page is loaded again with the passenger's token.
        controller.pause().stop();
        String token = OwnBackend.login(server, "13911115555");
        shadowOf(web).receiveResult(login.intent, 101, new Intent());
        controller.restart().resume();
        // After login, the starting URL is loaded again, not the followed link.
        assertEquals(url, page.getLastLoadedUrl());
        assertEquals(token, page.getLastAdditionalHttpHeaders().get("token"));

        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(webView,
                "showtoast://toast?content=%E5%85%91%E6%8D%A2%E6%88%90%E5%8A%9F"));
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());

        // A page of another host gets neither the passenger's token and place nor its position.
        assertFalse(page.getWebViewClient().shouldOverrideUrlLoading(webView, "https://www.example.com/news.html"));
        assertEquals("https://www.example.com/news.html", page.getLastLoadedUrl());
        assertFalse(page.getLastAdditionalHttpHeaders().containsKey("token"));
        // An array is used because the lambdas can't assign locals. Index 0 is the other host,
        // index 1 is the app's server.
        boolean[] allowed = new boolean[2];
        // Both prompts answer before returning, and the reads below depend on that.
        page.getWebChromeClient().onGeolocationPermissionsShowPrompt("https://www.example.com/", (origin, allow, retain) -> allowed[0] = allow);
        page.getWebChromeClient().onGeolocationPermissionsShowPrompt(base, (origin, allow, retain) -> allowed[1] = allow);
        assertFalse(allowed[0]);
        assertTrue(allowed[1]);
    }

    @Test
    public void shopTabIsClosedOutsideTheServedCitiesAndOpensTheShopPageInChengdu() {
        Application app = TestSupport.device();
        LoginJobTest.logIn(app, "13911116666");
        // Outside the location stand-in's place table the fix has no city the server serves.
        AMapLocationClient.setMockLocation(45.75, 126.63);
        try {
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            // The shop tab decides by the current fix, so it waits for the first one.
            TestSupport.waitFor("a fix", () -> home.getMapPresenter().checkLocationHasLoad());
            home.findViewById(R.id.tv_jifenshop).performClick();
            TestSupport.waitFor("shop closed", () -> "暂未开通".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(home.getTopFragment() instanceof HomeWebViewFragment);

            // Back in Chengdu (the next fix is 10 s on): the tab opens the city's shop page.
            AMapLocationClient.setMockLocation(30.5728, 104.0668);
            // Advancing 10 s brings the next fix, now in Chengdu.
            ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
            home.findViewById(R.id.tv_jifenshop).performClick();
            TestSupport.waitFor("shop page", () -> home.getTopFragment() instanceof HomeWebViewFragment);
            ShadowWebView page = shadowOf(((HomeWebViewFragment) home.getTopFragment()).webView);
            assertEquals(base + "html/shop.html?area=510100", page.getLastLoadedUrl());
            Map<String, String> headers = page.getLastAdditionalHttpHeaders();
            assertEquals(CacheUtils.getToken(app), headers.get("token"));
            // The city name travels percent-encoded in the header.
            assertEquals("%E6%88%90%E9%83%BD%E5%B8%82", headers.get("city"));
        } finally {
            System.clearProperty(AMapLocationClient.LAT_PROPERTY);
            System.clearProperty(AMapLocationClient.LNG_PROPERTY);
        }
    }
}
