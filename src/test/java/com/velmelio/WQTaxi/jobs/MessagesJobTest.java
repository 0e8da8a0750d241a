/*
 * Runs the message centre end to end on Robolectric. A passenger logged in through
 * LoginJobTest.logIn opens HomeActivity, whose message fetch makes the mark view visible. Tapping
 * rl_right starts MsgListActivity, whose row opens WebViewActivity with the message's page URL,
 * and resuming home then hides the mark. TestSupport supplies the server and device, and
 * LoginJobTest.click does the taps so ButterKnife's debouncing lets the next one through.
 */
package com.velmelio.WQTaxi.jobs;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velmelio.WQTaxi.R;
import com.velmelio.WQTaxi.TestSupport;
import com.velmelio.WQTaxi.business.home.HomeActivity;
import com.velmelio.WQTaxi.mvp.view.activity.MsgListActivity;
import com.velmelio.WQTaxi.mvp.view.activity.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The message centre. The home screen fetches the passenger's new messages into the
 * local store and marks the message icon; the centre lists them, opens a message's page and
 * marks them read.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesJobTest {

    @Test
    public void messageCentreShowsServerMessagesAndClearsTheUnreadMark() {
        TestSupport.server();
        // The token and profile are in CacheUtils before HomeActivity is built, so home starts as
        // a logged-in passenger.
        LoginJobTest.logIn(TestSupport.device(), "13911110005");
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        View mark = home.get().findViewById(R.id.tv_right_2);
        // The mark view is looked up once and polled, because the fetch sets it some time after
        // setup returns.
        TestSupport.waitFor("unread mark", () -> mark.getVisibility() == View.VISIBLE);

        LoginJobTest.click(home.get().findViewById(R.id.rl_right));
        Intent open = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(MsgListActivity.class.getName(), open.getComponent().getClassName());
        // Pausing home here is what lets resume at the end rerun its resume work, which clears the
        // mark.
        home.pause();
        MsgListActivity centre = Robolectric.buildActivity(MsgListActivity.class, open).setup().get();
        RecyclerView rv = centre.findViewById(R.id.rv_msg);
        // A header and the welcome message, stored once although home asked twice (create, resume).
        assertEquals(2, rv.getAdapter().getItemCount());
        // Idling lets the RecyclerView lay out its rows, so a holder exists at position 1;
        // position 0 is the header.
        shadowOf(Looper.getMainLooper()).idle();
        View row = rv.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("欢迎使用", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        row.findViewById(R.id.ll_vp).performClick();
        Intent page = shadowOf(centre).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The expected URL is built from the server's baseUrl, so the check holds whatever base
        // the server was started on.
        assertEquals(TestSupport.server().baseUrl() + "html/advert.html", page.getStringExtra("html_url"));

        home.resume();
        TestSupport.waitFor("mark cleared", () -> mark.getVisibility() == View.GONE);
    }
}
