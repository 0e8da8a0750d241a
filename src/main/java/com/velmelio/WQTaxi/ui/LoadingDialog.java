/*
 * Builds its whole view in code in the constructor, using the R.style.dialog theme. The view is a
 * padded, rounded, translucent dark column holding a 40dp spinner and an optional white 14sp
 * message below it.
 */
package com.velmelio.WQTaxi.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velmelio.WQTaxi.R;

/**
 * Waiting indicator: a spinner with an optional message under it.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, String message) {
        super(context, R.style.dialog);
        // The same 20dp pixel value is used for all four paddings.
        int pad = dp(20);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(pad, pad, pad, pad);
        // The minimum width keeps the box from shrinking to the spinner alone when there is no
        // message.
        root.setMinimumWidth(dp(100));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#CC000000"));
        bg.setCornerRadius(dp(8));
        root.setBackground(bg);

        root.addView(new ProgressBar(context), new LinearLayout.LayoutParams(dp(40), dp(40)));
        TextView tvMessage = new TextView(context);
        tvMessage.setTextColor(Color.WHITE);
        tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvMessage.setText(message);
        tvMessage.setPadding(0, dp(10), 0, 0);
        // A null or empty message is set to GONE, so the box holds only the centred spinner.
        tvMessage.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        root.addView(tvMessage);

        setContentView(root);
    }

    /**
     * Converts dp to pixels through the dialog's context, truncating toward zero.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getContext().getResources().getDisplayMetrics());
    }
}
