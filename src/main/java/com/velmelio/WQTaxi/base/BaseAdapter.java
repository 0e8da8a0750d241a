package com.velmelio.WQTaxi.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView/GridView adapter over a list, one layout per row; subclasses fill a row in convert.
 * The adapter shows the list it was given, so changes to that list show after a notify.
 */
public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {

    protected final Context context;
    protected final int layoutId;
    protected List<T> data;

    public BaseAdapter(Context context, int layoutId, List<T> data) {
        this.context = context;
        this.layoutId = layoutId;
        // A null list becomes a private empty one. Otherwise the caller's own list is shown, and
        // replaceAll and clear change it too.
        this.data = data == null ? new ArrayList<T>() : data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it does not follow an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.getHolder(context, convertView, parent, layoutId);
        convert(holder, position, getItem(position));
        return holder.getConvertView();
    }

    protected abstract void convert(ViewHolder holder, int position, T item);

    /** Shows exactly the given items (the shown list itself may be passed). */
    public void replaceAll(List<T> items) {
        // Copied first because items may be data itself. Clearing data would then empty items too,
        // and the adapter would show no rows.
        List<T> copy = items == null ? new ArrayList<T>() : new ArrayList<>(items);
        data.clear();
        data.addAll(copy);
        notifyDataSetChanged();
    }

    public void clear() {
        // This also clears the list the caller passed in.
        data.clear();
        notifyDataSetChanged();
    }
}
