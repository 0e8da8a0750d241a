package com.velmelio.WQTaxi.ui.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import com.velmelio.WQTaxi.ui.wheel.adapters.ListWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker wheel: shows visibleItems rows of its adapter with the current item in the
 * middle between two lines. Dragging or flinging moves through the items and settles on one;
 * every change of the current item is passed to the changing listeners.
 */
public class WheelView extends View {

    private static final int DEFAULT_VISIBLE_ITEMS = 5;
    private static final int JUSTIFY_DURATION = 200;

    private ListWheelAdapter<?> viewAdapter;
    private int currentItem;
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    /** How far, in pixels, the rows are moved down from their rest place while scrolling. */
    private float offset;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    private int lastScrollerY;
    private boolean justifying;
    private float lastTouchY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.parseColor("#222222"));
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
        linePaint.setColor(Color.parseColor("#E5E5E5"));
        linePaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
        scroller = new Scroller(context, new DecelerateInterpolator());
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                startFling((int) velocityY);
                return true;
            }
        });
    }

    public void setVisibleItems(int count) {
        visibleItems = Math.max(1, count);
        requestLayout();
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        if (listener != null && !changingListeners.contains(listener)) {
            changingListeners.add(listener);
        }
    }

    /**
     * Shows new items. The current index is kept, or moved to the last item when the new list is
     * shorter; no change is reported for that.
     */
    public void setViewAdapter(ListWheelAdapter<?> adapter) {
        viewAdapter = adapter;
        stopScrolling();
        int count = getItemsCount();
        if (count == 0) {
            currentItem = 0;
        } else if (currentItem >= count) {
            currentItem = count - 1;
        }
        if (adapter != null) {
            textPaint.setTextSize(adapter.getTextSize());
        }
        requestLayout();
        invalidate();
    }

    /**
     * Makes index the current item and reports the change; an index outside the items is ignored.
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0 || index < 0 || index >= count) {
            return;
        }
        stopScrolling();
        changeCurrentItem(index);
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private int getItemHeight() {
        return (int) (textPaint.getTextSize() * 2.2f);
    }

    private void changeCurrentItem(int index) {
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, old, index);
        }
    }

    private void stopScrolling() {
        scroller.forceFinished(true);
        justifying = false;
        offset = 0;
    }

    /**
     * Moves the rows by dy pixels, stepping the current item each half row; stops at the first and
     * the last item. Returns false when the movement was stopped by an end.
     */
    private boolean scrollBy(float dy) {
        int count = getItemsCount();
        if (count == 0) {
            offset = 0;
            return false;
        }
        int itemHeight = getItemHeight();
        offset += dy;
        boolean free = true;
        while (offset > itemHeight / 2f && currentItem > 0) {
            offset -= itemHeight;
            changeCurrentItem(currentItem - 1);
        }
        while (offset < -itemHeight / 2f && currentItem < count - 1) {
            offset += itemHeight;
            changeCurrentItem(currentItem + 1);
        }
        if ((currentItem == 0 && offset > 0) || (currentItem == count - 1 && offset < 0)) {
            offset = 0;
            free = false;
        }
        invalidate();
        return free;
    }

    private void startFling(int velocityY) {
        justifying = false;
        lastScrollerY = 0;
        scroller.fling(0, 0, 0, velocityY, 0, 0, -100000, 100000);
        invalidate();
    }

    private void justify() {
        if (Math.abs(offset) < 1) {
            offset = 0;
            invalidate();
            return;
        }
        justifying = true;
        lastScrollerY = 0;
        scroller.startScroll(0, 0, 0, (int) -offset, JUSTIFY_DURATION);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (!scroller.computeScrollOffset()) {
            return;
        }
        int y = scroller.getCurrY();
        int dy = y - lastScrollerY;
        lastScrollerY = y;
        if (justifying) {
            offset += dy;
            if (scroller.isFinished()) {
                offset = 0;
                justifying = false;
            }
            invalidate();
            return;
        }
        boolean free = scrollBy(dy);
        if (!free) {
            scroller.forceFinished(true);
        }
        if (scroller.isFinished()) {
            justify();
        } else {
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                scroller.forceFinished(true);
                justifying = false;
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                scrollBy(event.getY() - lastTouchY);
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scroller.isFinished()) {
                    justify();
                }
                break;
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        for (int i = 0; i < getItemsCount(); i++) {
            CharSequence text = viewAdapter.getItemText(i);
            if (text != null) {
                width = Math.max(width, (int) textPaint.measureText(text.toString()));
            }
        }
        width += getPaddingLeft() + getPaddingRight() + getItemHeight();
        int height = visibleItems * getItemHeight() + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int itemHeight = getItemHeight();
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        if (getItemsCount() == 0) {
            return;
        }
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float baselineShift = -(fm.ascent + fm.descent) / 2f;
        int half = visibleItems / 2 + 1;
        float reach = half * itemHeight;
        for (int i = -half; i <= half; i++) {
            CharSequence text = viewAdapter.getItemText(currentItem + i);
            if (text == null) {
                continue;
            }
            float y = centerY + i * itemHeight + offset;
            float distance = Math.min(1f, Math.abs(y - centerY) / reach);
            textPaint.setAlpha((int) (255 * (1f - 0.75f * distance)));
            canvas.drawText(text.toString(), centerX, y + baselineShift, textPaint);
        }
        textPaint.setAlpha(255);
    }
}
