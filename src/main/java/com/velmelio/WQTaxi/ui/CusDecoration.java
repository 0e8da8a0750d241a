/*
 * Paints the divider color over the whole list before items draw, and gives each item a bottom gap
 * of R.dimen.y1. That color then shows between rows as a line.
 */
package com.velmelio.WQTaxi.ui;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velmelio.WQTaxi.R;
import com.velmelio.WQTaxi.utils.Utils;

public class CusDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        c.drawColor(parent.getContext().getResources().getColor(R.color.gray_divide));
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // The gap height is the y1 dimension resolved to pixels.
        outRect.bottom = Utils.getPxFromId(parent.getContext(), R.dimen.y1);
    }
}
