package com.velmelio.WQTaxi.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter with header views and a load/empty row: the header views come first, then
 * one row per item of the list (filled by convert, with the position in the list), or, while the
 * list is empty, a single row that shows loading (state 1, the start) or empty (state 0, the
 * layout set by setLoadViewResId or a plain "暂无数据").
 * The adapter shows the list it was given, so changes to that list show after a notify.
 */
public abstract class RVHFEBaseAdapter<T> extends RecyclerView.Adapter<RVHFEBaseAdapter.VH> {

    public static final int STATE_EMPTY = 0;
    public static final int STATE_LOADING = 1;

    /**
     * Item and load types must stay below TYPE_HEADER so they never collide with a header's type.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_LOAD = 1;
    /**
     * Header n gets type 1000 + n (header 2 is 1002). Each header has its own type, so one
     * header's holder is never reused for another.
     */
    private static final int TYPE_HEADER = 1000;

    private final List<T> data;
    private final int layoutId;
    private final List<View> headers = new ArrayList<>();
    private int loadViewResId;
    /**
     * Starts at loading, so an empty list shows the spinner until the first answer sets the state.
     */
    private int loadState = STATE_LOADING;
    /**
     * The load row bound most recently; showLoadOrEmpty refills it in place.
     */
    private FrameLayout loadContainer;

    public RVHFEBaseAdapter(List<T> data, int layoutId) {
        this.data = data == null ? new ArrayList<T>() : data;
        this.layoutId = layoutId;
    }

    /** Fills one item row; position is the item's index in the list. */
    public abstract void convert(VH holder, T item, int position);

    public void addHeaderView(View header) {
        headers.add(header);
        // Adding a header shifts every later row, so the whole list is refreshed.
        notifyDataSetChanged();
    }

    /** Layout shown in the empty state. */
    public void setLoadViewResId(int layoutResId) {
        // Takes effect the next time the load row is filled; a row already on screen keeps its old
        // look.
        this.loadViewResId = layoutResId;
    }

    /**
     * Chooses what the row for an empty list shows: STATE_EMPTY (0) or STATE_LOADING (1). A row
     * on screen changes at once.
     */
    public void showLoadOrEmpty(int state) {
        loadState = state;
        if (loadContainer != null) {
            fillLoadRow(loadContainer);
        }
    }

    @Override
    public int getItemCount() {
        // 2 headers and an empty list give 3 rows; 2 headers and 5 items give 7.
        return headers.size() + (data.isEmpty() ? 1 : data.size());
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headers.size()) {
            return TYPE_HEADER + position;
        }
        return data.isEmpty() ? TYPE_LOAD : TYPE_ITEM;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header and load rows both get an empty FrameLayout; their content is put in at bind
        // time.
        if (viewType == TYPE_ITEM) {
            return new VH(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
        }
        FrameLayout container = new FrameLayout(parent.getContext());
        container.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new VH(container);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        int type = getItemViewType(position);
        if (type >= TYPE_HEADER) {
            FrameLayout container = (FrameLayout) holder.itemView;
            View header = headers.get(type - TYPE_HEADER);
            // A view can have only one parent. A header still in an older container is taken out
            // first; otherwise addView throws IllegalStateException.
            if (header.getParent() != container) {
                if (header.getParent() instanceof ViewGroup) {
                    ((ViewGroup) header.getParent()).removeView(header);
                }
                // Clears the container so it holds only this header, not one it showed before.
                container.removeAllViews();
                ViewGroup.LayoutParams lp = header.getLayoutParams();
                container.addView(header, lp != null ? lp
                        : new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        } else if (type == TYPE_LOAD) {
            // Kept so a later state change can redraw this row without a rebind.
            loadContainer = (FrameLayout) holder.itemView;
            fillLoadRow(loadContainer);
        } else {
            // With 2 headers, position 3 is item 1.
            int index = position - headers.size();
            convert(holder, data.get(index), index);
        }
    }

    private void fillLoadRow(FrameLayout container) {
        container.removeAllViews();
        // The custom layout is used only in the empty state and only when set. With 0, the
        // built-in text row is shown.
        if (loadState == STATE_EMPTY && loadViewResId != 0) {
            // true adds the inflated layout to the container directly.
            LayoutInflater.from(container.getContext()).inflate(loadViewResId, container, true);
            return;
        }
        // 24dp, for example 72 px at density 3. The spinner is then 72 by 72 and the text gets 24
        // px of left padding.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, container.getResources().getDisplayMetrics());
        LinearLayout row = new LinearLayout(container.getContext());
        row.setGravity(Gravity.CENTER);
        row.setPadding(pad, pad, pad, pad);
        if (loadState == STATE_LOADING) {
            int size = pad;
            row.addView(new ProgressBar(container.getContext()), new LinearLayout.LayoutParams(size, size));
        }
        TextView text = new TextView(container.getContext());
        text.setText(loadState == STATE_LOADING ? "加载中..." : "暂无数据");
        text.setPadding(pad / 3, 0, 0, 0);
        row.addView(text);
        container.addView(row, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Holder of one row, with its views looked up once by id.
     */
    public static class VH extends RecyclerView.ViewHolder {
        /**
         * Caches views by id. A missing id caches null, so it is searched again on the next call.
         */
        private final SparseArray<View> views = new SparseArray<>();

        public VH(View itemView) {
            super(itemView);
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V getView(int viewId) {
            View view = views.get(viewId);
            if (view == null) {
                view = itemView.findViewById(viewId);
                views.put(viewId, view);
            }
            // Unchecked: if the view is not of the expected type, the caller gets a
            // ClassCastException where it assigns the result.
            return (V) view;
        }

        public VH setText(int viewId, CharSequence text) {
            TextView tv = getView(viewId);
            tv.setText(text);
            return this;
        }

        public VH setImageResource(int viewId, int resId) {
            ImageView iv = getView(viewId);
            iv.setImageResource(resId);
            return this;
        }

        public VH setOnClickListener(int viewId, View.OnClickListener listener) {
            getView(viewId).setOnClickListener(listener);
            return this;
        }

        public VH setOnLongClickListener(int viewId, View.OnLongClickListener listener) {
            getView(viewId).setOnLongClickListener(listener);
            return this;
        }
    }
}
