/*
 * Draws a white shape over a transparent background, filling the area below a curve near the top
 * of the view so whatever lies behind shows above the curve. onSizeChanged stores the size and
 * derives the arc height, and onDraw rebuilds the path from those values each time it draws.
 */
package com.velmelio.WQTaxi.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.velmelio.WQTaxi.R;
import com.velmelio.WQTaxi.utils.Utils;

public class CusNavBg_1 extends View {

    private int mWidth;
    private int mHeight;
    private int mArcHeight;
    Paint paint = new Paint();
    Path path = new Path();
    private Context context;

    public CusNavBg_1(Context context) {
        super(context);
        init(context);
    }

    public CusNavBg_1(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    public CusNavBg_1(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        this.setBackgroundResource(android.R.color.transparent);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.WHITE));
        path.reset();
        path.moveTo(0, mHeight);
        path.lineTo(0, mArcHeight);
        // For a 1000x500 view with y20 at 20px: start bottom-left, up to (0,100), curve with
        // control point (480,50) to (1000,175), down to (1000,500) and back; integer division
        // truncates each value.
        path.quadTo(mWidth / 2 - Utils.getPxFromId(context, R.dimen.y20), mArcHeight / 2, mWidth, mArcHeight * 7 / 4);
        path.lineTo(mWidth, mHeight);
        path.lineTo(0, mHeight);


        canvas.drawPath(path, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
        // The arc height is a fifth of the height; for h=500 it is 100.
        mArcHeight = h / 5;
    }
}
