/*
 * Drives one logged-in passenger through the navigation menu under Robolectric: the masked phone
 * number, each menu row starting its page, the profile edit, sharing from the invite page, and the
 * customer-service call. The backend is set up once for the class, and the device and login are
 * set up inside the test; the menu and profile pages then read that session. The loop leaves the
 * last started intent in opened, and that intent builds UserInfoActivity, so the avatar must stay
 * last in rows.
 */
package com.velmelio.WQTaxi.jobs;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.qiyukf.unicorn.api.Unicorn;
import com.velmelio.WQTaxi.R;
import com.velmelio.WQTaxi.TestSupport;
import com.velmelio.WQTaxi.mvp.view.activity.CommonAddressActivity;
import com.velmelio.WQTaxi.mvp.view.activity.CouponActivity;
import com.velmelio.WQTaxi.mvp.view.activity.InviteFriendActivity;
import com.velmelio.WQTaxi.mvp.view.activity.NavigationActivity;
import com.velmelio.WQTaxi.mvp.view.activity.OrderCenterActivity;
import com.velmelio.WQTaxi.mvp.view.activity.SettingActivity;
import com.velmelio.WQTaxi.mvp.view.activity.UserInfoActivity;
import com.velmelio.WQTaxi.utils.CacheUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.velmelio.WQTaxi.jobs.LoginJobTest.click;
import static org.robolectric.Shadows.shadowOf;

/** The side menu with the user's data, its pages, profile edit, invite by share, customer service. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCentreJobTest {

    /**
     * Runs once before any test of the class, so the backend answers logIn and every page request
     * made below.
     */
    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @Test
    public void personalCentreShowsUserAndOpensItsPages() {
        Application app = TestSupport.device();
        LoginJobTest.logIn(app, "13900090011");
        NavigationActivity nav = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        // The middle four digits are masked and the first three and last four are kept, so the
        // logged-in number gives 139****0011.
        assertEquals("139****0011", ((TextView) nav.findViewById(R.id.tv_phone)).getText().toString());

        // rows and pages are parallel arrays: clicking the i-th row must start the i-th activity,
        // so their orders must match.
        int[] rows = {R.id.cmi_travel, R.id.cmi_common, R.id.cmi_coupon, R.id.cmi_invite, R.id.cmi_set, R.id.iv_avatar};
        Class<?>[] pages = {OrderCenterActivity.class, CommonAddressActivity.class, CouponActivity.class,
                InviteFriendActivity.class, SettingActivity.class, UserInfoActivity.class};
        Intent opened = null;
        for (int i = 0; i < rows.length; i++) {
            click(nav.findViewById(rows[i]));
            // getNextStartedActivity removes the intent it returns, so each pass sees only what
            // its own click started; a click that starts nothing gives null and fails at
            // getComponent.
            opened = shadowOf(nav).getNextStartedActivity();
            assertEquals(pages[i].getName(), opened.getComponent().getClassName());
        }

        // The profile: the server's data, edited and saved, handed back to the menu.
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, opened).setup().get();
        EditText nick = (EditText) info.findViewById(R.id.et_user_nick);
        // The profile fills in after the server answers; waiting for the server's nickname makes
        // sure the edit below is made after that load.
        TestSupport.waitFor("profile", () -> "乘客0011".equals(nick.getText().toString()));
        nick.setText("张三");
        ((RadioButton) info.findViewById(R.id.rb_user_female)).setChecked(true);
        click(info.findViewById(R.id.tv_user_save));
        // The page finishes only once the save has gone through, so the result code and the cached
        // nickname and sex are checked after it.
        TestSupport.waitFor("saved", info::isFinishing);
        assertEquals(103, shadowOf(info).getResultCode());
        assertEquals("张三", CacheUtils.getUserNick(app));
        // Choosing the female button is stored as sex "2".
        assertEquals("2", CacheUtils.getUserSex(app));

        // Invite by share: the share stand-in reports the result to the app's listener.
        InviteFriendActivity invite = Robolectric.buildActivity(InviteFriendActivity.class).setup().get();
        click(invite.findViewById(R.id.ll_friend));
        TestSupport.waitFor("shared", () -> "分享成功啦".equals(ShadowToast.getTextOfLatestToast()));

        // Customer service with the user's data.
        click(nav.findViewById(R.id.cmi_chat));
        // The chat row hands Unicorn the title from resources and the user's data, which must
        // already hold the nickname saved above, so this step depends on the profile save.
        assertEquals(nav.getString(R.string.customer_service_title), Unicorn.getLastTitle());
        assertTrue(Unicorn.getUserInfo(), Unicorn.getUserInfo().contains("张三"));
    }
}
