/*
 * Builds one tappable menu row: init inflates custom_menu_item, reads the CusMenuItem XML
 * attributes into fields, and loadData copies them onto the icons, title and subtitle, making each
 * view visible only when its attribute was given. A thin grey divider is appended under the row
 * unless hide_line is set. A tap anywhere on the row is forwarded to the ClickListener given to
 * setonClickListener. The public setters change the info icon and texts later under the same
 * skip-if-empty rule.
 */
package com.velmelio.WQTaxi.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmelio.WQTaxi.R;
import com.velmelio.WQTaxi.utils.Utils;

public class CusMenuItem extends LinearLayout {
    private ImageView ivNavigation, ivArrow, ivInfo;
    private View menuItem;
    private Context context;
    private TextView tvTitle, tvSubTitle;
    /**
     * Colours fall back to Color.WHITE, whose int value is -1, which is the value loadData treats
     * as unset.
     */
    private int titleColor, subtitleColor;
    /**
     * Sizes in pixels, or -1 when the attribute is missing.
     */
    private float titleSize, subtitleSize;
    private boolean hideLine;
    /**
     * Margins in pixels; 0 or less means the layout's own margin is kept.
     */
    private float navigationMarginLeft;
    private float arrowMarginRight;
    private float titleMarginLeft;
    private float subtitleMarginRight;
    private View lineView;
    private ClickListener listener;

    public CusMenuItem(Context context) {
        super(context);
        init(context, null, -1);
    }

    public CusMenuItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, -1);
    }

    public CusMenuItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        this.setOrientation(VERTICAL);
        this.setBackgroundColor(Color.WHITE);
        this.context = context;
        // Inflated with this as parent so it gets LinearLayout params, but not attached yet; it is
        // added after setup so it sits above the divider in this vertical layout.
        menuItem = LayoutInflater.from(context).inflate(R.layout.custom_menu_item, this, false);
        ivNavigation = menuItem.findViewById(R.id.iv_navigation);
        ivArrow = menuItem.findViewById(R.id.iv_arrow);
        ivInfo = menuItem.findViewById(R.id.iv_info);
        tvTitle = menuItem.findViewById(R.id.tv_title);
        tvSubTitle = menuItem.findViewById(R.id.tv_subtitle);

        // With the one-argument constructor attrs is null, so every read below returns its
        // default.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CusMenuItem);
        //title字段颜色
        titleColor = typedArray.getColor(R.styleable.CusMenuItem_title_color, Color.WHITE);
        //title尺寸
        titleSize = typedArray.getDimension(R.styleable.CusMenuItem_title_size, -1);

        subtitleColor = typedArray.getColor(R.styleable.CusMenuItem_subtitle_color, Color.WHITE);
        //副标题尺寸
        subtitleSize = typedArray.getFloat(R.styleable.CusMenuItem_subtitle_size, -1);


        //是否隐藏分割线
        hideLine = typedArray.getBoolean(R.styleable.CusMenuItem_hide_line, false);
        arrowMarginRight = typedArray.getDimension(R.styleable.CusMenuItem_arrow_margin_right, 0);
        navigationMarginLeft = typedArray.getDimension(R.styleable.CusMenuItem_navigation_margin_left, 0);
        titleMarginLeft = typedArray.getDimension(R.styleable.CusMenuItem_title_margin_left, 0);
        subtitleMarginRight = typedArray.getDimension(R.styleable.CusMenuItem_subtitle_margin_right, 0);

        Drawable drawableNavigation = typedArray.getDrawable(R.styleable.CusMenuItem_src_navigation);
        Drawable drawableArrow = typedArray.getDrawable(R.styleable.CusMenuItem_src_arrow);
        Drawable drawableInfo = typedArray.getDrawable(R.styleable.CusMenuItem_src_info);
        String tvTitleText = typedArray.getString(R.styleable.CusMenuItem_tv_title);
        String tvSubtitleText = typedArray.getString(R.styleable.CusMenuItem_tv_subtitle);
        // Recycled only after every value has been copied out; the TypedArray must not be read
        // afterwards.
        typedArray.recycle();
        loadData(drawableNavigation, drawableArrow, drawableInfo, tvTitleText, tvSubtitleText);
        addView(menuItem);
        lineView = new View(context);
        // The divider is y3 tall, spans the full width and is inset by y96 on the left.
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.getPxFromId(context, R.dimen.y3));
        lineParams.setMargins(Utils.getPxFromId(context, R.dimen.y96), 0, 0, 0);
        lineView.setLayoutParams(lineParams);
        lineView.setBackgroundColor(Color.parseColor("#DCDCDC"));
        lineView.setVisibility(hideLine ? GONE : VISIBLE);
        addView(lineView);
        // The row's own click listener is set once here; setonClickListener only swaps the target,
        // so a null listener makes taps do nothing.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick();
                }
            }
        });
    }


    private void loadData(Drawable drawableNavigation, Drawable drawableArrow, Drawable drawableInfo, String tvTitleText, String tvSubtitleText) {

        if (drawableNavigation != null) {
            ivNavigation.setImageDrawable(drawableNavigation);
            ivNavigation.setVisibility(VISIBLE);
        }
        if (drawableInfo != null) {
            ivInfo.setImageDrawable(drawableInfo);
            ivInfo.setVisibility(VISIBLE);
        }
        if (drawableArrow != null) {
            ivArrow.setImageDrawable(drawableArrow);
            ivArrow.setVisibility(VISIBLE);
        }
        if (!TextUtils.isEmpty(tvTitleText)) {
            tvTitle.setText(tvTitleText);
            tvTitle.setVisibility(VISIBLE);
        }
        if (!TextUtils.isEmpty(tvSubtitleText)) {
            tvSubTitle.setText(tvSubtitleText);
            tvSubTitle.setVisibility(VISIBLE);
        }
        // getDimension already yields pixels, hence COMPLEX_UNIT_PX; -1 is the missing-attribute
        // default.
        if (titleSize != -1) {
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        }
        // Because Color.WHITE is the int -1, an unset colour and an explicit white both skip this
        // branch and keep the text colour from the layout.
        if (titleColor != -1) {
            tvTitle.setTextColor(titleColor);
        }
        if (subtitleSize != -1) {
            tvSubTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, subtitleSize);
        }
        if (subtitleColor != -1) {
            tvSubTitle.setTextColor(subtitleColor);
        }
        // The casts assume each child's params are LinearLayout.LayoutParams; the float margin is
        // truncated, so 12.7px becomes 12px.
        if (arrowMarginRight > 0) {
            LinearLayout.LayoutParams lp = (LayoutParams) ivArrow.getLayoutParams();
            lp.rightMargin = (int) arrowMarginRight;
            ivArrow.setLayoutParams(lp);
        }
        if (navigationMarginLeft > 0) {
            LinearLayout.LayoutParams lp = (LayoutParams) ivNavigation.getLayoutParams();
            lp.leftMargin = (int) navigationMarginLeft;
            ivNavigation.setLayoutParams(lp);
        }
        if (titleMarginLeft > 0) {
            LinearLayout.LayoutParams lp = (LayoutParams) tvTitle.getLayoutParams();
            lp.leftMargin = (int) titleMarginLeft;
            tvTitle.setLayoutParams(lp);
        }
        if (subtitleMarginRight > 0) {
            LinearLayout.LayoutParams lp = (LayoutParams) tvSubTitle.getLayoutParams();
            lp.rightMargin = (int) subtitleMarginRight;
            tvSubTitle.setLayoutParams(lp);
        }
    }

    /**
     * Unlike View.setOnClickListener, this keeps the internal row listener and only changes whom
     * it notifies.
     */
    public void setonClickListener(ClickListener listener) {
        this.listener = listener;
    }

    /**
     * -1 leaves the icon unchanged; once shown, the icon is not hidden again by this class.
     */
    public void setIvInfo(int resId) {
        if (resId != -1) {
            ivInfo.setImageResource(resId);
            ivInfo.setVisibility(VISIBLE);
        }
    }

    /**
     * Null or empty text is ignored, keeping the previous title and visibility; setTvSubTitle
     * follows the same rule.
     */
    public void setTvTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
            tvTitle.setVisibility(VISIBLE);
        }
    }

    public void setTvSubTitle(String subtitle) {
        if (!TextUtils.isEmpty(subtitle)) {
            tvSubTitle.setText(subtitle);
            tvSubTitle.setVisibility(VISIBLE);
        }
    }

    /**
     * Callback without the View argument, fired for taps on the whole row.
     */
    public interface ClickListener {
        void onClick();
    }
}
