/*
 * Spaces RecyclerView items apart and paints the gaps between them gray.
 */
package com.velmelio.WQTaxi.ui;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velmelio.WQTaxi.R;
import com.velmelio.WQTaxi.utils.Utils;

public class CusMsgDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // Fills the whole canvas with page_bg_gray before the items draw, so the colour only shows
        // through the gaps.
        c.drawColor(parent.getContext().getResources().getColor(R.color.page_bg_gray));
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Every item, including the last, gets a y13 gap below it.
        outRect.bottom = Utils.getPxFromId(view.getContext(),R.dimen.y13);
    }
}
