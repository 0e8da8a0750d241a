/*
 * Runs the settings page against the test backend and Bugly's upgrade hooks: help page, version
 * check, upgrade download, account deletion and its reversal, feedback, and logout, plus two
 * feedback edge cases. The main test keeps one order because each step uses the state the last one
 * left: deletion starts undone, and logout comes last since it ends the session. The token is read
 * right after login so the final call can show that the server no longer accepts it.
 */
package com.velmelio.WQTaxi.jobs;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;
import com.velmelio.WQTaxi.R;
import com.velmelio.WQTaxi.TestSupport;
import com.velmelio.WQTaxi.api.UserInfoApi;
import com.velmelio.WQTaxi.mvp.view.activity.FeedBackActivity;
import com.velmelio.WQTaxi.mvp.view.activity.SettingActivity;
import com.velmelio.WQTaxi.mvp.view.activity.UpgradeActivity;
import com.velmelio.WQTaxi.mvp.view.activity.WebViewActivity;
import com.velmelio.WQTaxi.utils.CacheUtils;
import com.velmelio.baselib.RxHttp;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.velmelio.WQTaxi.jobs.LoginJobTest.click;
import static org.robolectric.Shadows.shadowOf;

/** Help pages, version check and upgrade download, account deletion and resume, feedback, log out. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {

    /**
     * Runs once before any test of the class, so every request below reaches the backend.
     */
    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @Test
    public void settingsRunAgainstTheStandIns() {
        Application app = TestSupport.device();
        LoginJobTest.logIn(app, "13900090021");
        // Saved now because logout clears local data; the last step reuses it against the server.
        String token = CacheUtils.getToken(app);
        SettingActivity set = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View logoff = set.findViewById(R.id.tv_logoff);
        View resume = set.findViewById(R.id.tv_repentance);
        // The deletion status comes from the server; until it arrives the two buttons' visibility
        // is unsettled, so the test waits for delete shown and resume hidden.
        TestSupport.waitFor("deletion status", () -> logoff.getVisibility() == View.VISIBLE && resume.getVisibility() == View.GONE);

        // Help page in WebViewActivity under its title.
        click(set.findViewById(R.id.ll_user_guide));
        // The started intent carries html_url; the web view must load exactly that address.
        Intent page = shadowOf(set).getNextStartedActivity();
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        assertEquals("用户指南", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(page.getStringExtra("html_url"), shadowOf((android.webkit.WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());

        // Version: the server has nothing newer; an upgrade offered by Bugly opens the upgrade screen.
        click(set.findViewById(R.id.cmi_version));
        // With nothing newer on the server the check ends in this toast and opens no screen.
        assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());
        UpgradeInfo info = new UpgradeInfo();
        info.title = "2.6.0";
        info.versionName = "2.6.0";
        // Five MiB, that is 5 × 1024 × 1024 = 5,242,880 bytes.
        info.fileSize = 5 * 1024 * 1024;
        // Set before checkUpgrade so the check offers this upgrade; the upgrade screen is read
        // from the application's started activities, not the settings page's.
        Beta.setTestUpgradeInfo(info);
        Beta.checkUpgrade();
        UpgradeActivity upgrade = Robolectric.buildActivity(UpgradeActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        TextView start = (TextView) upgrade.findViewById(R.id.start);
        click(start);
        assertEquals(View.VISIBLE, upgrade.findViewById(R.id.progress_bar).getVisibility());
        TestSupport.waitFor("download", () -> {
            // Each poll moves the main looper's clock 100 ms so posted download work runs, until
            // the button text turns to the install label.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return "立即安装".equals(start.getText().toString());
        });
        // Cleared so no later check is offered this upgrade.
        Beta.setTestUpgradeInfo(null);

        // Account deletion asks first, then the status shows the resume button; resuming brings deletion back.
        click(logoff);
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Deletion only starts after the positive button confirms it.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Once deletion is under way the two buttons swap: resume shown, delete hidden.
        TestSupport.waitFor("deleting", () -> resume.getVisibility() == View.VISIBLE && logoff.getVisibility() == View.GONE);
        click(resume);
        TestSupport.waitFor("resumed", () -> logoff.getVisibility() == View.VISIBLE);

        // Feedback is sent.
        click(set.findViewById(R.id.ll_feed_back));
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class, shadowOf(set).getNextStartedActivity()).setup().get();
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("司机服务很好，车内也很干净。");
        click(feedback.findViewById(R.id.tv_submit));
        TestSupport.waitFor("feedback", feedback::isFinishing);
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());

        // Log out: local data and the server session are gone, the menu is told.
        click(set.findViewById(R.id.tv_logout));
        TestSupport.waitFor("logout", set::isFinishing);
        // The result code and the isLogout extra are how the menu learns of the logout.
        assertEquals(10010, shadowOf(set).getResultCode());
        assertTrue(shadowOf(set).getResultIntent().getBooleanExtra("isLogout", false));
        assertFalse(CacheUtils.isLogin(app));
        // The server now answers the token saved at the start with TokenInvalid.
        assertEquals("TokenInvalid", RxHttp.createApi(UserInfoApi.class).searchUserInfo(token).blockingFirst().code);
    }

    /** Feedback sent while the server can't be reached: the passenger is told and can send again. */
    @Test
    public void feedbackFailingOnTheNetworkCanBeSentAgain() {
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("司机服务很好，车内也很干净。");
        // RxHttp is pointed at port 1 on localhost, where nothing answers, so the submit fails
        // with a network error.
        RxHttp.init("http://127.0.0.1:1/");
        click(feedback.findViewById(R.id.tv_submit));
        // Called only after the click, so the submit above is the one sent to the unreachable
        // address.
        TestSupport.server();
        TestSupport.waitFor("failure shown", () -> "网络异常，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the button stays clickable and the page stays open, so the same text
        // can be sent again.
        assertTrue(feedback.findViewById(R.id.tv_submit).isClickable());
        assertFalse(feedback.isFinishing());
    }

    @Test
    public void emptyFeedbackIsRefused() {
        // Text of spaces only is refused like empty text, before any request is made.
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("   ");
        click(feedback.findViewById(R.id.tv_submit));
        assertEquals("反馈内容不能为空！", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
    }
}
