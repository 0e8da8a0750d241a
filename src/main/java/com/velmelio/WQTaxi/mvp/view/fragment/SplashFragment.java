package com.velmelio.WQTaxi.mvp.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velmelio.WQTaxi.R;

/**
 * The first screen of a start: the logo for SPLASH_TIME while the open-screen advert is asked for
 * (AdvertFragment.requestAdvert). It moves on (doNext) when the time is up and the advert has come
 * or its wait (AdvertFragment.REQUEST_TIMEOUT) has passed.
 */
public class SplashFragment extends Fragment {

    static final long SPLASH_TIME = 2000L;

    public interface DoNextSplashFragment {
        void doNext();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private DoNextSplashFragment doNextSplashFragment;
    /**
     * next() goes on only once both the time and the advert are done. Whichever of the two
     * finishes second triggers it.
     */
    private boolean timeUp = false;
    private boolean advertDone = false;
    private boolean done = false;

    private final Runnable timeUpTask = new Runnable() {
        @Override
        public void run() {
            timeUp = true;
            next();
        }
    };

    public void setDoNextSplashFragment(DoNextSplashFragment doNextSplashFragment) {
        this.doNextSplashFragment = doNextSplashFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_splash, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Context context = getContext();
        handler.postDelayed(timeUpTask, SPLASH_TIME);
        AdvertFragment.requestAdvert(context, new Runnable() {
            @Override
            public void run() {
                advertDone = true;
                next();
            }
        });
    }

    private void next() {
        // done makes doNext run at most once. A callback that arrives after the fragment is
        // detached is dropped.
        if (done || !timeUp || !advertDone || !isAdded()) {
            return;
        }
        done = true;
        // If no listener is set, the start stops here, because done is already true.
        if (doNextSplashFragment != null) {
            doNextSplashFragment.doNext();
        }
    }

    @Override
    public void onDestroyView() {
        handler.removeCallbacks(timeUpTask);
        // A splash closed early (back pressed) does not go on to the next screen.
        done = true;
        super.onDestroyView();
    }
}
