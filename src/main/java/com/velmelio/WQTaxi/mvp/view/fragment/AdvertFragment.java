package com.velmelio.WQTaxi.mvp.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmelio.WQTaxi.HiGoApp;
import com.velmelio.WQTaxi.R;
import com.velmelio.WQTaxi.bean.OpenScreenAdsBean;
import com.velmelio.WQTaxi.business.home.HomeActivity;
import com.velmelio.WQTaxi.mvp.contacts.IHomeContacts;
import com.velmelio.WQTaxi.mvp.model.HomeModel;
import com.velmelio.WQTaxi.mvp.view.activity.WebViewActivity;
import com.velmelio.WQTaxi.utils.CacheUtils;

/**
 * The open-screen advert. The splash asks the server for it (requestAdvert); startCountingDown()
 * then tells whether there is one to show and starts its countdown, after which, or on "skip",
 * the home screen opens. A tap on the advert opens home and the advert's page. The countdown runs
 * whether or not the picture loads.
 */
public class AdvertFragment extends Fragment {

    /**
     * REQUEST_TIMEOUT is in milliseconds, and COUNT_DOWN in one-second ticks.
     */
    static final long REQUEST_TIMEOUT = 3000L;
    static final int COUNT_DOWN = 3;
    private static final String IMAGE_HOST = "http://img.cab-media.example";

    /**
     * The advert of this start, set by requestAdvert when the server answered in time.
     */
    private static OpenScreenAdsBean.AdvertData advert;
    /**
     * Raised by every requestAdvert call. An answer that carries an older serial changes nothing.
     */
    private static int requestSerial = 0;

    /**
     * The main looper, so tick and goHome run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OpenScreenAdsBean.AdvertData shownAdvert;
    private int remaining;
    private boolean finished = false;
    private TextView tvSkip;

    /**
     * With COUNT_DOWN 3 the label goes 3, 2, 1, 0, and home opens on the third tick, three seconds
     * after the start.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            remaining--;
            showRemaining();
            if (remaining <= 0) {
                goHome(null);
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Asks for the open-screen advert of this passenger's city; onDone runs on the main thread once
     * the answer is in or REQUEST_TIMEOUT has passed, whichever comes first. A later answer is
     * dropped.
     */
    public static void requestAdvert(Context context, final Runnable onDone) {
        // Cleared first, so an advert from an earlier start is not shown when this one fails or
        // times out.
        advert = null;
        final int serial = ++requestSerial;
        final Handler handler = new Handler(Looper.getMainLooper());
        final Runnable finish = new Runnable() {
            // Both the timeout and the answer run this Runnable. The flag lets onDone run once.
            private boolean ran = false;

            @Override
            public void run() {
                if (ran) {
                    return;
                }
                ran = true;
                // Removes the pending timeout when the answer comes first.
                handler.removeCallbacks(this);
                onDone.run();
            }
        };
        handler.postDelayed(finish, REQUEST_TIMEOUT);
        IHomeContacts.IHomeModel homeModel = new HomeModel();
        // HomeModel sends these as appType, appKey, cityCode and appVersion.
        homeModel.requestOpenScreenAds(new IHomeContacts.IHomeModel.OnHomeModelRequestListener() {
            @Override
            public void onComplete(Object result) {
                // A newer request has superseded this one. The old call's onDone still runs at its
                // timeout.
                if (serial != requestSerial) {
                    return;
                }
                // A failed or malformed answer leaves advert null but still finishes now, so the
                // splash is not held until the timeout.
                if (result instanceof OpenScreenAdsBean) {
                    OpenScreenAdsBean bean = (OpenScreenAdsBean) result;
                    if ("success".equals(bean.code) && bean.data != null && bean.data.advert != null) {
                        advert = bean.data.advert;
                    }
                }
                // Posted rather than run, so onDone runs on the main thread. After the timeout has
                // fired, onDone does not run again.
                handler.post(finish);
            }
        }, 1, CacheUtils.getToken(context), CacheUtils.getCity(context), "2.5.2");
    }

    /**
     * True when there is an advert for this start; then its countdown has begun.
     */
    public boolean startCountingDown() {
        if (advert == null) {
            return false;
        }
        // Copied into the instance, so a later requestAdvert that clears the static field does not
        // change the advert on screen.
        shownAdvert = advert;
        remaining = COUNT_DOWN;
        // The first tick comes after one second. Until then the label shows COUNT_DOWN.
        handler.postDelayed(tick, 1000);
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_advert, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageView ivAdvert = (ImageView) view.findViewById(R.id.iv_advert);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_advert_title);
        tvSkip = (TextView) view.findViewById(R.id.tv_advert_skip);
        // Shows 0 when startCountingDown was never called.
        showRemaining();
        tvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goHome(null);
            }
        });
        // Without an advert there is no countdown and onResume does not leave, so only "skip"
        // opens home.
        if (shownAdvert == null) {
            return;
        }
        if (TextUtils.isEmpty(shownAdvert.adv_title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(shownAdvert.adv_title);
        }
        if (!TextUtils.isEmpty(shownAdvert.adv_path)) {
            // A path starting with "http" is taken as a full URL. Anything else is joined to
            // IMAGE_HOST.
            String url = shownAdvert.adv_path.startsWith("http") ? shownAdvert.adv_path : IMAGE_HOST + shownAdvert.adv_path;
            HiGoApp.getPicasso(view.getContext()).load(url).config(Bitmap.Config.RGB_565).into(ivAdvert);
        }
        ivAdvert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An advert without a url ignores taps.
                if (!TextUtils.isEmpty(shownAdvert.adv_url)) {
                    // html_sign makes the advert's page get the passenger's token and area
                    // headers.
                    goHome(new Intent(getContext(), WebViewActivity.class)
                            .putExtra("html_title", shownAdvert.adv_title)
                            .putExtra("html_sign", true)
                            .putExtra("html_url", shownAdvert.adv_url));
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The countdown ended before the fragment was on screen.
        if (shownAdvert != null && remaining <= 0) {
            // A tick that ended while getActivity() was null left finished false, so this opens
            // home now.
            goHome(null);
        }
    }

    private void showRemaining() {
        if (tvSkip != null) {
            // Clamped, so the label never shows a negative count.
            tvSkip.setText(getString(R.string.start_advert_skip, Math.max(remaining, 0)));
        }
    }

    /**
     * Opens the home screen (and then the advert's page, if given) and closes the splash.
     */
    private void goHome(Intent advertPage) {
        Activity activity = getActivity();
        // Tick, skip, the advert tap and onResume can all call this. Only the first call acts.
        if (finished || activity == null) {
            return;
        }
        finished = true;
        handler.removeCallbacks(tick);
        // Home starts first, so the advert page sits on top and back returns to home.
        activity.startActivity(new Intent(activity, HomeActivity.class));
        if (advertPage != null) {
            activity.startActivity(advertPage);
        }
        activity.finish();
    }

    @Override
    public void onDestroy() {
        // Drops a pending tick, so it never runs after the fragment is destroyed.
        handler.removeCallbacks(tick);
        super.onDestroy();
    }
}
