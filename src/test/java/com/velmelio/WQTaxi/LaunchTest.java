/*
 * Drives a first app start under Robolectric from the splash screen to the home screen. It
 * prepares the shared backend and the device answers, builds SplashActivity, and follows the flow
 * by checking which fragment sits in the splash container. Between steps, runUntil moves the
 * paused main looper's clock on in small slices while real sleeps give the server threads time to
 * answer. The Intent the splash screen starts is then used to build HomeActivity, and the test
 * waits until the app's city is filled. When a screens folder is set, show writes one numbered
 * picture per screen, using the shot counter.
 */
package com.velmelio.WQTaxi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velmelio.WQTaxi.business.home.HomeActivity;
import com.velmelio.WQTaxi.mvp.view.activity.SplashActivity;
import com.velmelio.WQTaxi.mvp.view.fragment.AdvertFragment;
import com.velmelio.WQTaxi.mvp.view.fragment.GuideFragment;
import com.velmelio.WQTaxi.mvp.view.fragment.SplashFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: the app's launcher runs its own flow on a first start,
 * splash, guide, permissions, the stand-in's open-screen advert with its countdown, then the home
 * screen with the passenger located. With -Dwqtaxi.screens=DIR each screen is printed and drawn
 * to DIR as a PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest {

    /**
     * Read once when the class loads; while the property is unset this stays null and show does
     * nothing.
     */
    private static final String SCREENS = System.getProperty("wqtaxi.screens");
    /**
     * Numbers the pictures in the order they are taken, so the first is "01-splash.png" and the
     * third is "03-advert.png".
     */
    private int shot = 0;

    @Test
    public void firstStartRunsSplashGuideAdvertThenHome() throws Exception {
        // Both calls run before the activity is built, so its requests reach the test server and
        // its permission and overlay checks find them granted.
        TestSupport.server();
        TestSupport.device();
        // setup() takes the activity through create, start and resume, so its first fragment is
        // already committed when top is checked.
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(top(splash) instanceof SplashFragment);
        show(splash, "splash");

        // The wait is polled through runUntil, which moves the looper's clock, rather than
        // asserted after a plain idle.
        runUntil("guide", new Callable<Boolean>() {
            public Boolean call() {
                return top(splash) instanceof GuideFragment;
            }
        });
        show(splash, "guide");
        // The enter view is only asserted visible once the pager has jumped to page index 2.
        View enter = splash.findViewById(R.id.tv_guide_enter);
        ((android.support.v4.view.ViewPager) splash.findViewById(R.id.vp_guide)).setCurrentItem(2, false);
        // Idling lets the page change reach its listeners before the visibility check;
        // setCurrentItem with false skips the scroll animation.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, enter.getVisibility());
        enter.performClick();
        // The click's fragment change needs this idle before top reports AdvertFragment.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(top(splash) instanceof AdvertFragment);
        TextView title = (TextView) splash.findViewById(R.id.tv_advert_title);
        // A non-empty title shows that the advert's content was filled in before the picture is
        // taken.
        assertFalse(title.getText().toString().isEmpty());
        show(splash, "advert");

        // The countdown's end is detected through finish() on the splash activity, which
        // isFinishing then reports.
        runUntil("advert countdown", new Callable<Boolean>() {
            public Boolean call() {
                return splash.isFinishing();
            }
        });
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());

        // Robolectric records the started Intent but does not launch it, so the home screen is
        // built from that same Intent.
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        runUntil("located passenger", new Callable<Boolean>() {
            public Boolean call() {
                // The city stays empty until a location answer has been handled, which needs clock
                // moves rather than one idle.
                return !HiGoApp.getInstance().city.isEmpty();
            }
        });
        show(home, "home");
        assertEquals("成都市", HiGoApp.getInstance().city);
    }

    /** Lets the app's clock and the server's threads run until the condition holds. */
    private static void runUntil(String what, Callable<Boolean> condition) throws Exception {
        // The condition is checked before each slice, and there are at most 400 rounds of 50 ms
        // looper time and 10 ms sleep. That gives 20 s of app time and at least 4 s of wall time.
        for (int i = 0; i < 400 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        // The condition is checked once more after the loop, so a timeout fails with the name of
        // the wait.
        assertTrue("timed out waiting for " + what, condition.call());
    }

    private static Fragment top(SplashActivity activity) {
        // Returns whichever fragment currently occupies the splash container, or null if none
        // does.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_splash_replace);
    }

    /** Prints the screen's visible texts and writes its picture, when a screens folder is set. */
    private void show(Activity activity, String name) throws Exception {
        if (SCREENS == null) {
            return;
        }
        // Pending posts and layouts run first, so the texts and pixels match the settled screen.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        // Each file goes into the SCREENS folder, for example SCREENS/02-guide.png.
        File file = new File(SCREENS, String.format("%02d-%s.png", ++shot, name));
        file.getParentFile().mkdirs();
        // The bitmap takes the decor view's laid-out size; the class's NATIVE graphics mode lets
        // draw fill it with real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("[screen] " + name + " (" + activity.getClass().getSimpleName() + "): " + texts + "-> " + file);
    }

    private static void collectTexts(View view, StringBuilder out) {
        // Views that are not VISIBLE are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // TextViews with empty text add nothing, so only shown words are printed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append('[').append(((TextView) view).getText()).append("] ");
        }
        // Children are visited in index order, depth first, which sets the order of the printed
        // texts.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
