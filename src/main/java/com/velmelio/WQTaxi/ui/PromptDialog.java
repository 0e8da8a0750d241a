/*
 * Builds its view in code on a white rounded card. The rows are an optional bold title, an HTML
 * message, a 1px divider and a row of equal-weight buttons. The dialog is the click listener for
 * both buttons. Its onClick always dismisses first, then tells the buttons apart by reference to
 * call positive() or negative().
 */
package com.velmelio.WQTaxi.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmelio.WQTaxi.R;

/**
 * Prompt with an optional title, a message (simple HTML such as &lt;br&gt; allowed) and two
 * buttons: the left one answers negative(), the right one positive(); both close the dialog.
 * An empty left text leaves only the right button.
 */
public class PromptDialog extends Dialog implements View.OnClickListener {

    /**
     * Passed in through setListener and may stay null; a tap then only closes the dialog.
     */
    public interface OnClickListener {
        void positive();

        void negative();
    }

    private OnClickListener listener;
    /**
     * Kept as fields so onClick can match the clicked view against each button by reference.
     */
    private final TextView tvLeft;
    private final TextView tvRight;

    public PromptDialog(Context context, String title, String content, String leftText, String rightText) {
        super(context, R.style.dialog);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(8));
        root.setBackground(bg);

        // A null or empty title adds no view at all, so the message becomes the first row.
        if (!TextUtils.isEmpty(title)) {
            TextView tvTitle = text(context, title, 17, Color.parseColor("#222222"));
            tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
            tvTitle.setPadding(dp(20), dp(20), dp(20), 0);
            root.addView(tvTitle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        TextView tvContent = text(context, "", 15, Color.parseColor("#333333"));
        // Only non-null content goes through Html.fromHtml; null shows as empty text. The 80dp
        // minimum height keeps a short message from collapsing the card.
        tvContent.setText(content == null ? "" : Html.fromHtml(content));
        tvContent.setPadding(dp(20), dp(20), dp(20), dp(20));
        tvContent.setMinHeight(dp(80));
        root.addView(tvContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#E5E5E5"));
        // This height is 1 raw pixel, not 1dp.
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        tvLeft = text(context, leftText, 16, Color.parseColor("#999999"));
        tvRight = text(context, rightText, 16, Color.parseColor("#3BB44A"));
        tvLeft.setOnClickListener(this);
        tvRight.setOnClickListener(this);
        // tvLeft always gets a listener but is added only when leftText is non-empty. With both
        // buttons at weight 1, each takes half the row minus the 1px split; alone, the right
        // button fills the row.
        if (!TextUtils.isEmpty(leftText)) {
            buttons.addView(tvLeft, new LinearLayout.LayoutParams(0, dp(48), 1));
            View split = new View(context);
            split.setBackgroundColor(Color.parseColor("#E5E5E5"));
            buttons.addView(split, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        buttons.addView(tvRight, new LinearLayout.LayoutParams(0, dp(48), 1));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
    }

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Dismissal comes before the null check, so every tap closes the dialog even with no
        // listener set.
        dismiss();
        if (listener == null) {
            return;
        }
        if (v == tvRight) {
            listener.positive();
        } else if (v == tvLeft) {
            listener.negative();
        }
    }

    /**
     * Makes a centred TextView; a null value becomes empty text.
     */
    private TextView text(Context context, String value, int sp, int color) {
        TextView tv = new TextView(context);
        tv.setText(value == null ? "" : value);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    /**
     * Converts dp to pixels through the dialog's context, truncating toward zero.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getContext().getResources().getDisplayMetrics());
    }
}
