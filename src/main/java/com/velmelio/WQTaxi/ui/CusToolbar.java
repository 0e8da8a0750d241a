/*
 * Replaces the Toolbar's content with the cus_toolbar layout: a left button, a bold title and a
 * right area with text and icon buttons, inside a container whose height and background change per
 * mode. XML attributes set the initial icons and texts. showMain and showBackAndTitle switch the
 * bar between a home style and a back-arrow style, and showRightText or showRightIcon adjust the
 * right area. Left and right taps go to one ClickListener behind a shared one-second debounce.
 */
package com.velmelio.WQTaxi.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmelio.WQTaxi.R;
import com.velmelio.WQTaxi.utils.Utils;

public class CusToolbar extends Toolbar {
    private Context context;
    private LinearLayout llLeft, llTitle;
    private ImageView ivLeft, ivRight_1;
    private TextView tvTitle, tvRight, tvRight_2;
    private View customView;
    private RelativeLayout rlRight;
    private ClickListener listener;
    private FrameLayout flVp;
    /**
     * Time of the last forwarded tap; shared by the left and right handlers, so a tap on either
     * blocks both for 1000 ms.
     */
    private long touchTime =0;

    public CusToolbar(Context context) {
        super(context);

        init(context, null, -1);
    }

    public CusToolbar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, -1);
    }

    public CusToolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {

        this.context = context;
        customView = LayoutInflater.from(context).inflate(R.layout.cus_toolbar, this, false);
        // The minimum height y100 matches the container height that showBackAndTitle sets.
        this.setMinimumHeight(Utils.getPxFromId(context, R.dimen.y100));
        // initView must run before loadAttr, which writes into the views it looks up; addView
        // comes last.
        initView();
        loadAttr(attrs);
        addView(customView);
    }

    private void loadAttr(AttributeSet attrs) {

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CusToolbar);
        Drawable ivLeftDrawable = typedArray.getDrawable(R.styleable.CusToolbar_srcLeft);
        String cusTitle = typedArray.getString(R.styleable.CusToolbar_cusTitle);
        String cusRightText = typedArray.getString(R.styleable.CusToolbar_cusRightText);
        Drawable ivRightDrawable = typedArray.getDrawable(R.styleable.CusToolbar_srcRight);
        if (ivLeftDrawable != null) {
            ivLeft.setImageDrawable(ivLeftDrawable);
            ivLeft.setVisibility(VISIBLE);
        }
        if (!TextUtils.isEmpty(cusTitle)) {
            tvTitle.setText(cusTitle);
        }
        if (ivRightDrawable != null) {
            ivRight_1.setImageDrawable(ivRightDrawable);
            ivRight_1.setVisibility(VISIBLE);
        }
        // Only null is tested here, so an empty right text still makes tvRight visible, unlike the
        // title, which needs non-empty text.
        if (cusRightText != null) {
            tvRight.setText(cusRightText);
            tvRight.setVisibility(VISIBLE);
        }
        typedArray.recycle();
    }

    /**
     * Home style: y40 square person icon on the left, app name as title, message icon on the
     * right, optional second right text, and a taller y210 container with the shape_title_bg
     * background.
     */
    public void showMain(boolean showRightTwo) {
        //设置左侧为头像
        ivLeft.setImageResource(R.mipmap.ic_person_center);
        // The cast requires iv_left to sit in a LinearLayout within cus_toolbar.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ivLeft.getLayoutParams();
        lp.height = Utils.getPxFromId(context, R.dimen.y40);
        lp.width = Utils.getPxFromId(context, R.dimen.y40);
        ivLeft.setLayoutParams(lp);
        ivLeft.setVisibility(VISIBLE);
        //显示标题
        tvTitle.setText(getResources().getString(R.string.app_name));
        tvTitle.setVisibility(VISIBLE);
        //不显示右侧文字
        tvRight.setVisibility(GONE);
        //显示右侧2个按钮
        if (showRightTwo) {
            tvRight_2.setVisibility(VISIBLE);
        } else {
            tvRight_2.setVisibility(GONE);
        }
        ivRight_1.setImageResource(R.mipmap.ic_msg_center);
        ivRight_1.setVisibility(VISIBLE);
        flVp.setBackgroundResource(R.drawable.shape_title_bg);
        // The cast requires fl_vp's layout params to be Toolbar.LayoutParams.
        Toolbar.LayoutParams tb = (Toolbar.LayoutParams) flVp.getLayoutParams();
        tb.height = Utils.getPxFromId(context, R.dimen.y210);
        flVp.setLayoutParams(tb);

    }

    public void showBackAndTitle(String title) {
        // Empty right text makes the two-argument form hide tvRight.
        showBackAndTitle(title, "");
    }

    /**
     * Back style: y36 by y32 back arrow, given title, optional right text, both right extras
     * hidden and a white y100 container; it resets every property that showMain changes.
     */
    public void showBackAndTitle(String title, String rightText) {
        //设置左侧按钮为返回箭头
        ivLeft.setImageResource(R.mipmap.ic_new_back);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ivLeft.getLayoutParams();
        lp.height = Utils.getPxFromId(context, R.dimen.y32);
        lp.width = Utils.getPxFromId(context, R.dimen.y36);
        ivLeft.setLayoutParams(lp);
        ivLeft.setVisibility(VISIBLE);
        //显示标题栏
        tvTitle.setText(title);
        tvTitle.setVisibility(VISIBLE);
        //显示或隐藏文本按钮
        if (!TextUtils.isEmpty(rightText)) {
            tvRight.setText(rightText);
            tvRight.setVisibility(VISIBLE);
        } else {
            tvRight.setVisibility(GONE);
        }
        //隐藏右侧第二个文本按钮
        tvRight_2.setVisibility(GONE);
        //隐藏右侧第一个ICON按钮
        ivRight_1.setVisibility(GONE);
        flVp.setBackgroundColor(getResources().getColor(R.color.WHITE));
        Toolbar.LayoutParams tb = (Toolbar.LayoutParams) flVp.getLayoutParams();
        tb.height = Utils.getPxFromId(context, R.dimen.y100);
        flVp.setLayoutParams(tb);
    }

    /**
     * Empty or null text hides the whole right area rlRight, not only the text.
     */
    public void showRightText(String text) {
        //设置右侧按钮为文本
        if (TextUtils.isEmpty(text)) {
            rlRight.setVisibility(GONE);
            tvRight.setVisibility(GONE);
        } else {
            rlRight.setVisibility(VISIBLE);
            tvRight.setVisibility(VISIBLE);
            tvRight.setText(text);
        }
    }

    /**
     * Any value above -1 is applied as an image resource at y36 square; -1 or lower hides rlRight.
     */
    public void showRightIcon(int iconRes) {
        //设置右侧按钮为ICON
        if (iconRes > -1) {
            ViewGroup.LayoutParams lp = ivRight_1.getLayoutParams();
            lp.height = Utils.getPxFromId(context, R.dimen.y36);
            lp.width = Utils.getPxFromId(context, R.dimen.y36);
            ivRight_1.setLayoutParams(lp);
            ivRight_1.setVisibility(VISIBLE);
            ivRight_1.setImageResource(iconRes);
            rlRight.setVisibility(VISIBLE);
        } else {
            rlRight.setVisibility(GONE);
        }
    }

    private void initView() {

        llLeft = customView.findViewById(R.id.ll_left);
        llTitle = customView.findViewById(R.id.ll_title);
        rlRight = customView.findViewById(R.id.rl_right);
        flVp = customView.findViewById(R.id.fl_vp);
        ivLeft = customView.findViewById(R.id.iv_left);
        tvTitle = customView.findViewById(R.id.tv_title);
        tvTitle.getPaint().setFakeBoldText(true);
        tvRight = customView.findViewById(R.id.tv_right);
        ivRight_1 = customView.findViewById(R.id.iv_right_1);
        tvRight_2 = customView.findViewById(R.id.tv_right_2);
        llLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                long currentTime = System.currentTimeMillis();
                // touchTime is updated only when a tap is forwarded, so ignored taps do not extend
                // the wait.
                if (listener != null && (currentTime-touchTime)>1000){
                    listener.onLeft();
                    touchTime = currentTime;
                }
            }
        });
        rlRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                long currentTime = System.currentTimeMillis();
                if (listener != null && (currentTime-touchTime)>1000){
                    listener.onRight();
                    touchTime = currentTime;
                }
            }
        });
    }

    public void setListener(ClickListener listener) {
        this.listener = listener;
    }

    /**
     * Reads the platform's status_bar_height dimension by name; returns 0 when no such resource is
     * found.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public interface ClickListener {
        void onLeft();

        void onRight();
    }
}
