package com.velmelio.WQTaxi.ui.wheel.adapters;

import android.content.Context;
import android.util.TypedValue;

import java.util.List;

/**
 * Items of a WheelView from a list; each item shows its toString().
 */
public class ListWheelAdapter<T> {

    private static final int TEXT_SIZE_SP = 18;

    private final Context context;
    private final List<T> items;

    public ListWheelAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    public int getItemsCount() {
        return items == null ? 0 : items.size();
    }

    /** The text of the item at index, or null outside the list. */
    public CharSequence getItemText(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        T item = items.get(index);
        return item == null ? "" : item.toString();
    }

    /** Item text size in pixels. */
    public float getTextSize() {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP, context.getResources().getDisplayMetrics());
    }
}
