/*
 * Draws a filled header shape in the theme colour: the top part of the view above a quadratic
 * curve, rebuilt from the size stored by onSizeChanged on every draw.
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

public class CusNavBg extends View {

    private int mWidth;
    private int mHeight;
    /**
     * Fixed 100px lift applied to the curve's control point.
     */
    private int mArcHeight = 100;
    Paint paint = new Paint();
    Path path = new Path();
    private Context context;

    public CusNavBg(Context context) {
        super(context);
        init(context);
    }

    public CusNavBg(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private void init(Context context) {
        this.context = context;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.product_theme_color));
        //画贝斯尔曲线
        path.reset();
        // The path starts at the origin after reset. For a 1000x400 view: down the left edge to
        // (0,200), curve with control point (450,150) to the bottom-right corner (1000,400), up
        // the right edge to (1000,0), then back along the top.
        path.lineTo(0, mHeight / 2);
        path.quadTo(mWidth / 2 - 50, (mHeight - mArcHeight) / 2, mWidth, mHeight);
        path.lineTo(mWidth, 0);
        path.lineTo(0, 0);


        canvas.drawPath(path, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
    }
}
