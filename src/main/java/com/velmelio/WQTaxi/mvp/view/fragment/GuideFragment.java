/*
 * Builds a three-page swipe intro in code, with no page layouts, and a row of dots that marks the
 * current page. The pager adapter makes each page on demand from three parallel resource arrays.
 * The page-change listener and the first showPage(0) call keep the dots and the enter button in
 * step with the pager. A tap on enter calls the host's toNext once at most, and only when the host
 * is a SplashActivity.
 */
package com.velmelio.WQTaxi.mvp.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmelio.WQTaxi.R;
import com.velmelio.WQTaxi.mvp.view.activity.SplashActivity;

/**
 * The guide pages shown on the first start of a new version. "Enter" on the last page hands back to
 * SplashActivity, which goes on to permissions, then the advert when there is one, else home.
 */
public class GuideFragment extends Fragment {

    /**
     * These three arrays are parallel: index i gives page i its title, description and background,
     * so they must stay the same length. TITLES.length sets the page count, the dot count and
     * which page counts as last.
     */
    private static final int[] TITLES = {R.string.start_guide_title_1, R.string.start_guide_title_2, R.string.start_guide_title_3};
    private static final int[] DESCS = {R.string.start_guide_desc_1, R.string.start_guide_desc_2, R.string.start_guide_desc_3};
    private static final int[] COLORS = {R.color.start_guide_bg_1, R.color.start_guide_bg_2, R.color.start_guide_bg_3};

    /**
     * Holds one dot per page in page order, so child index i lines up with pager position i.
     */
    private LinearLayout llDots;
    private TextView tvEnter;
    /**
     * Set by enter() on the first accepted tap, so later taps cannot call toNext again.
     */
    private boolean entered = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_guide, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewPager vpGuide = (ViewPager) view.findViewById(R.id.vp_guide);
        llDots = (LinearLayout) view.findViewById(R.id.ll_guide_dots);
        tvEnter = (TextView) view.findViewById(R.id.tv_guide_enter);
        // Dots are squares 8dp wide with half that as a left and right margin. For example, on a
        // density-1 screen 8px dots get 4px each side, which leaves 8px between neighbours.
        int dotSize = dp(8);
        for (int i = 0; i < TITLES.length; i++) {
            View dot = new View(view.getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dotSize, dotSize);
            lp.leftMargin = lp.rightMargin = dotSize / 2;
            llDots.addView(dot, lp);
        }
        vpGuide.setAdapter(new GuideAdapter());
        // onPageSelected fires only when the page changes, so the first page is set up by the
        // explicit showPage(0) below.
        vpGuide.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
        tvEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enter();
            }
        });
        showPage(0);
    }

    /**
     * Repaints every dot, giving the selected colour only to the one at position. Shows enter only
     * on the last index; with three pages that is position 2.
     */
    private void showPage(int position) {
        for (int i = 0; i < llDots.getChildCount(); i++) {
            llDots.getChildAt(i).setBackgroundColor(ContextCompat.getColor(getContext(),
                    i == position ? R.color.start_dot_selected : R.color.start_dot_default));
        }
        tvEnter.setVisibility(position == TITLES.length - 1 ? View.VISIBLE : View.GONE);
    }

    private void enter() {
        // When the host is some other activity this returns without setting entered, so the tap
        // has no effect.
        if (entered || !(getActivity() instanceof SplashActivity)) {
            return;
        }
        entered = true;
        // The guide has stored this version, so the splash goes on to permissions, then advert or home.
        ((SplashActivity) getActivity()).toNext();
    }

    /**
     * Converts dp to pixels, truncating toward zero. It reads the fragment's resources, so the
     * fragment must be attached.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Each page view is also the key object returned from instantiateItem, which is why
     * isViewFromObject compares by identity.
     */
    private class GuideAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Builds a centred vertical column on the page's colour: a white 30sp title above a white
         * 16sp description with 16dp top padding. The view must be added to the container before
         * it is returned, as PagerAdapter requires.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Context context = container.getContext();
            LinearLayout page = new LinearLayout(context);
            page.setOrientation(LinearLayout.VERTICAL);
            page.setGravity(Gravity.CENTER);
            page.setBackgroundColor(ContextCompat.getColor(context, COLORS[position]));
            TextView title = new TextView(context);
            title.setText(TITLES[position]);
            title.setTextColor(ContextCompat.getColor(context, R.color.WHITE));
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
            page.addView(title);
            TextView desc = new TextView(context);
            desc.setText(DESCS[position]);
            desc.setTextColor(ContextCompat.getColor(context, R.color.WHITE));
            desc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            desc.setPadding(0, dp(16), 0, 0);
            page.addView(desc);
            container.addView(page);
            return page;
        }

        /**
         * Removes the same view that instantiateItem added and returned for this position.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
