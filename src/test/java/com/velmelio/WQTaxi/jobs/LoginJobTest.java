package com.velmelio.WQTaxi.jobs;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.velmelio.WQTaxi.Config;
import com.velmelio.WQTaxi.R;
import com.velmelio.WQTaxi.TestSupport;
import com.velmelio.WQTaxi.api.UserInfoApi;
import com.velmelio.WQTaxi.api.UserLoginApi;
import com.velmelio.WQTaxi.bean.LoginModel;
import com.velmelio.WQTaxi.business.home.HomeActivity;
import com.velmelio.WQTaxi.mvp.view.activity.LoginActivity;
import com.velmelio.WQTaxi.utils.CacheUtils;
import com.velmelio.backend.BackendServer;
import com.velmelio.baselib.RxHttp;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * From the home screen to LoginActivity, SMS code and login at the stand-in, token and user
 * kept, back home where the push id is registered; the input checks' own refusals.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    /**
     * Brings up the backend once, before any test of this class runs.
     */
    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    /**
     * A tap as the passenger makes it; the idle lets ButterKnife's debouncing take the next tap
     * (its one flag for all views is set again by a posted runnable).
     */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A real SMS login at the stand-in, kept as LoginActivity.savePassengerInfo keeps it. */
    static void logIn(Context context, String phone) {
        BackendServer server = TestSupport.server();
        UserLoginApi api = RxHttp.createApi(UserLoginApi.class);
        api.sendSms(phone).blockingFirst();
        // The code is read back from the server's record of the sent SMS, so sendSms has to come
        // first; until that request arrives, lastSmsCode returns null.
        LoginModel.PassengerData p = api.userLogin(phone, server.lastSmsCode(phone), "", "android").blockingFirst().data.passenger;
        // These keys and setters follow what savePassengerInfo stores. If that method stores more
        // or other keys, this must follow, or later tests start from a session the app does not
        // fully recognise.
        CacheUtils.setCreateDate(context, p.createdate);
        CacheUtils.putString(context, "TOKEN", p.passenger_token);
        CacheUtils.putString(context, "PIN", p.passenger_pin);
        CacheUtils.setUserNick(context, p.passenger_nick);
        CacheUtils.setUserSex(context, String.valueOf(p.passenger_sex));
        CacheUtils.setUserPhone(context, p.passenger_phone);
        CacheUtils.setUserEmail(context, p.passenger_email);
        CacheUtils.putString(context, "PHOTO", p.passenger_photo);
    }

    @Test
    public void logsInWithSmsCodeAndRegistersPushId() {
        BackendServer server = TestSupport.server();
        TestSupport.device();
        String phone = "13900090002";
        // setup() takes HomeActivity through create, start and resume.
        ActivityController<HomeActivity> homeScreen = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = homeScreen.get();
        // With no stored session, the left button is expected to send the passenger to
        // LoginActivity.
        click(home.findViewById(R.id.ll_left));
        Intent asked = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), asked.getComponent().getClassName());
        // Paused here so that resume() below replays the return to home, which is when the push id
        // goes up.
        homeScreen.pause();

        // Built from the intent home sent, so LoginActivity gets home's extras as they were set.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, asked).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        click(login.findViewById(R.id.tv_verify_code));
        // The code exists at the server only once the send has been answered, so it is read after
        // the toast confirms the send.
        TestSupport.waitFor("SMS code", () -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) login.findViewById(R.id.et_verify_code)).setText(server.lastSmsCode(phone));
        ((CheckBox) login.findViewById(R.id.cb_read_rule)).setChecked(true);
        click(login.findViewById(R.id.tv_login));
        // Finishing is the sign that login went through and the session was stored.
        TestSupport.waitFor("login", login::isFinishing);
        assertEquals(phone, CacheUtils.getUserPhone(login));
        assertEquals("乘客0002", CacheUtils.getUserNick(login));
        // The stored token is checked at the server, not only for being present.
        assertEquals("success", RxHttp.createApi(UserInfoApi.class).searchUserInfo(CacheUtils.getToken(login)).blockingFirst().code);

        // Back home: the GeTui client id goes to the server (updateRegId) for the new session.
        shadowOf(home).receiveResult(asked, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        // The push id is sent on this resume, once the session exists.
        homeScreen.resume();
        TestSupport.waitFor("push id registered", () -> Config.HAD_UPLOAD_CLIENT_ID);
    }

    /** The passenger asks for a code and leaves before it is answered; the late answer is dropped. */
    @Test
    public void leavingBeforeTheCodeIsAnsweredKeepsTheApp() throws InterruptedException {
        BackendServer server = TestSupport.server();
        String phone = "13900090003";
        // An answer that throws on the main thread would end the app's process.
        List<Throwable> crashes = new ArrayList<>();
        // Set before the click, so an error raised after the screen is gone is collected in the
        // list instead of reaching the thread.
        RxJavaPlugins.setErrorHandler(crashes::add);
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
        ((EditText) screen.get().findViewById(R.id.et_phone)).setText(phone);
        // No idle after this click: the answer has to stay queued until after destroy.
        screen.get().findViewById(R.id.tv_verify_code).performClick();
        // The server has the request; its answer waits on the main looper, not yet idled.
        for (int i = 0; i < 500 && server.lastSmsCode(phone) == null; i++) {
            // Polls at most 500 × 20 ms, about 10 s, for the request to reach the server.
            Thread.sleep(20);
        }
        // The screen is destroyed with the answer still pending.
        screen.pause().stop().destroy();
        // Gives the network answer time to be posted to the main looper before the idle runs it.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        // Reset before the asserts, so a failing assert does not leave the handler in place for
        // later tests.
        RxJavaPlugins.reset();
        // Proves the request was made, so an empty crash list means the answer was dropped, not
        // that it never came.
        assertNotNull(server.lastSmsCode(phone));
        assertEquals(new ArrayList<Throwable>(), crashes);
    }

    @Test
    public void wrongPhoneAndEmptyCodeAreRefused() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText phone = (EditText) login.findViewById(R.id.et_phone);
        // Seven digits are refused before any SMS is requested.
        phone.setText("1380000");
        click(login.findViewById(R.id.tv_verify_code));
        assertEquals("请输入正确手机号码", ShadowToast.getTextOfLatestToast());
        phone.setText("13900090001");
        // The empty-code message is expected even though the rule box was never checked.
        click(login.findViewById(R.id.tv_login));
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }
}
