package com.velmelio.WQTaxi.ui.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * The support SwipeRefreshLayout (pull down to refresh, with its spinner) plus pull up to load
 * more: releasing an upward drag while the list cannot scroll further down asks the listener to
 * load the next page.
 */
public class SwipeRefreshLayout extends android.support.v4.widget.SwipeRefreshLayout {

    public interface OnRefreshListener {
        /** Pulled down; paddingTop is where the spinner stops. */
        void onRefresh(int paddingTop);

        /** Pulled up at the end of the list; paddingBottom is how far it was pulled. */
        void onLoad(int paddingBottom);
    }

    private OnRefreshListener listener;
    private final int touchSlop;
    private float downY;

    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRefreshListener(final OnRefreshListener listener) {
        this.listener = listener;
        super.setOnRefreshListener(listener == null ? null : new android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onRefresh(getProgressViewEndOffset());
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                float pulled = downY - ev.getY();
                if (pulled > touchSlop && canLoad()) {
                    listener.onLoad((int) pulled);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean canLoad() {
        if (listener == null || isRefreshing() || !isEnabled()) {
            return false;
        }
        View target = getTarget();
        return target != null && !target.canScrollVertically(1);
    }

    /** The scrolling content: the child that is not the refresh spinner's image. */
    private View getTarget() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child instanceof ImageView)) {
                return child;
            }
        }
        return null;
    }
}
