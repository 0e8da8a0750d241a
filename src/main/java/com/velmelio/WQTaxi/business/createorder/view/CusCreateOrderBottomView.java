/*
 * Bottom panel of the order-creation screen: it inflates its layout, lets the user pick an
 * immediate or a reserved order, shows start and end places, an optional reservation date, a price
 * area and a call-car button, and forwards taps to one OnCreateOrderListener. The reservation row,
 * the price area and the call button are shown and hidden by ValueAnimators that change a child's
 * layout height frame by frame and then re-lay out llAnimation, so the panel grows or shrinks
 * smoothly. The host sets the listener and then drives the panel through the setters. The view
 * keeps no order state of its own beyond what its child views show.
 */
package com.velmelio.WQTaxi.business.createorder.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velmelio.WQTaxi.R;
import com.velmelio.WQTaxi.base.ExtrasContacts;
import com.velmelio.WQTaxi.ui.CusTypeView;
import com.velmelio.WQTaxi.utils.AnimationUtils;
import com.velmelio.WQTaxi.utils.Utils;

/**
 * Implements ExtrasContacts so that ORDER_TYPE_REAL and ORDER_TYPE_BOOK can be used unqualified in
 * the type-change callbacks.
 */
public class CusCreateOrderBottomView extends LinearLayout implements ExtrasContacts
{
    /**
     * These fields are filled by the ButterKnife.bind call in the constructor. They stay null
     * before that call and after unbinding.
     */
    @BindView(R.id.ll_reserve_time)
    LinearLayout llReserveTime;    //预约时间
    @BindView(R.id.ll_where_start)
    LinearLayout llWhereStart;    //起点
    @BindView(R.id.ll_where_end)
    LinearLayout llWhereEnd;        //终点
    @BindView(R.id.ctv_select_type)
    CusTypeView ctvSelectType;
    @BindView(R.id.tv_where_start)
    TextView tvWhereStart;
    @BindView(R.id.tv_where_end)
    TextView tvWhereEnd;
    @BindView(R.id.tv_reverse_date)
    TextView tvReverseDate;
    @BindView(R.id.ll_prince_general)
    LinearLayout llPrinceGeneral;
    @BindView(R.id.ll_prince_layout)
    LinearLayout llPrinceLayout;
    @BindView(R.id.tv_prince)
    TextView tvPrince;
    @BindView(R.id.tv_prince_tip)
    TextView tvPrinceTip;
    @BindView(R.id.tv_no_prince)
    TextView tvNoPrince;
    @BindView(R.id.tv_call_car)
    TextView tvCallCar;
    @BindView(R.id.ll_animation)
    LinearLayout llAnimation;
    @BindView(R.id.view_line_time)
    View viewLineTime;
    @BindView(R.id.ll_top_layout)
    RelativeLayout llTopLayout;
    @BindView(R.id.iv_traffic)
    ImageView ivTraffic;
    @BindView(R.id.iv_location)
    ImageView ivLocation;


    /**
     * Receives every tap and type change; onClick does nothing while it is null.
     */
    private OnCreateOrderListener cusCreateOrderListener;     //点击事件监听
    /**
     * Kept to turn dimension resources into pixels for the animations.
     */
    private Context context;

    public CusCreateOrderBottomView(Context context) {
        this(context, null);
    }

    public CusCreateOrderBottomView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors delegate here.
     */
    public CusCreateOrderBottomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        // Inflation has to come before ButterKnife.bind, because binding looks up the child views
        // inside this layout; passing this with true makes them children of this view.
        LayoutInflater.from(context).inflate(R.layout.cus_createorder_view, this, true);
        setOrientation(LinearLayout.VERTICAL);
        ButterKnife.bind(this);
        // Pads all four sides by the y20 dimension.
        setPadding(Utils.getPxFromId(context, R.dimen.y20), Utils.getPxFromId(context, R.dimen.y20), Utils.getPxFromId(context, R.dimen.y20), Utils.getPxFromId(context, R.dimen.y20));

        // 0 = order now, 1 = reserved order
        ctvSelectType.setListener(new CusTypeView.OnCheckListener() {
            @Override
            public void checkNow() {
                setWhereReserveDateVisible(false);
                cusCreateOrderListener.onChangeTypeViewClick(ORDER_TYPE_REAL);
            }

            @Override
            public void checkBook() {
                setWhereReserveDateVisible(true);
                cusCreateOrderListener.onChangeTypeViewClick(ORDER_TYPE_BOOK);
            }
        });


    }

    public void setWhereStartText(String value) {
        tvWhereStart.setText(value);
    }

    public void setWhereStartHint(String hint) {
        tvWhereStart.setHint(hint);
    }

    public void setWhereEndText(String value) {
        tvWhereEnd.setText(value);
    }

    /**
     * Returns only the entered text, so an empty field showing a hint yields "".
     */
    public String getWhereEndText() {
        return tvWhereEnd.getText().toString();
    }

    public String getWhereStartText() {
        return tvWhereStart.getText().toString();
    }

    public void setTypeDefault() {
        ctvSelectType.setDefault();
    }

    /**
     * A null or empty Spanned sets the date text to "" instead of passing null.
     */
    public void setWhereReserveDate(Spanned value) {
        tvReverseDate.setText(TextUtils.isEmpty(value) ? "" : value);
    }

    public void setOnCreateOrderListener(OnCreateOrderListener cusCreateOrderListener) {
        this.cusCreateOrderListener = cusCreateOrderListener;
    }

    /**
     * The divider viewLineTime doubles as the state flag: the row counts as shown while the
     * divider is VISIBLE. A request for the state already in place returns early, so no second
     * animation starts. The divider switches at once, while llReserveTime's height runs between 0
     * and the y104 dimension over 200 ms with deceleration.
     */
    public void setWhereReserveDateVisible(boolean isVisible) {
        if (!isVisible && viewLineTime.getVisibility() == View.GONE)
            return;
        if (isVisible && viewLineTime.getVisibility() == View.VISIBLE)
            return;
        viewLineTime.setVisibility(isVisible ? View.VISIBLE : View.GONE);

        final ValueAnimator valueAnimator;
        if (isVisible)
            valueAnimator = ValueAnimator.ofInt(0, Utils.getPxFromId(context, R.dimen.y104));
        else
            valueAnimator = ValueAnimator.ofInt(Utils.getPxFromId(context, R.dimen.y104), 0);
        valueAnimator.setDuration(200);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame writes the animated height into the row's layout params and re-lays
                // out llAnimation, so the views below move with it.
                int height = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = llReserveTime.getLayoutParams();
                layoutParams.height = height;
                llReserveTime.setLayoutParams(layoutParams);
                llAnimation.requestLayout();
            }
        });
        valueAnimator.start();
    }

    public void setTopLayoutVisible(boolean isVisible) {
        llTopLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void setTrafficState(boolean isPressed) {
        if (isPressed)
            ivTraffic.setImageResource(R.mipmap.ic_traffic_pressed);
        else
            ivTraffic.setImageResource(R.mipmap.ic_traffic_default);
    }

    public void setTrafficVisable(boolean isVisable) {
        ivTraffic.setVisibility(isVisable ? View.VISIBLE : View.GONE);
    }

    public void setLocationBtnVisable(boolean isVisable) {
        ivLocation.setVisibility(isVisable ? View.VISIBLE : View.GONE);
    }

    public void setCarBtnClickable(boolean clickable) {
        tvCallCar.setClickable(clickable);
    }

    public void setWhereStartClickable(boolean clickable) {
        llWhereStart.setClickable(clickable);
    }

    public void setWhereEndClickable(boolean clickable) {
        llWhereEnd.setClickable(clickable);
    }

    public void setReserveTimeClickable(boolean clickable) {
        llReserveTime.setClickable(clickable);
    }

    /**
     * When showing, the target height depends on the price. A positive price such as 12.5 opens to
     * the y180 dimension, with the price layout and tip visible and the text "12.5"; a whole 12
     * shows as "12.0" through String.valueOf. A zero or negative price opens only to y112 and
     * shows the no-price text instead. Hiding starts from llPrinceGeneral's current measured
     * height and leaves the children's visibilities as they are.
     */
    public void setPriceLayoutVisible(boolean visible, double price) {
        ValueAnimator valueAnimator = null;
        if (visible) {
            if (price > 0) {
                valueAnimator = ValueAnimator.ofInt(0, Utils.getPxFromId(context, R.dimen.y180));
                llPrinceLayout.setVisibility(View.VISIBLE);
                tvPrince.setText(String.valueOf(price));
                tvPrinceTip.setVisibility(VISIBLE);
                tvNoPrince.setVisibility(GONE);
            } else {
                valueAnimator = ValueAnimator.ofInt(0, Utils.getPxFromId(context, R.dimen.y112));
                llPrinceLayout.setVisibility(View.GONE);
                tvPrinceTip.setVisibility(GONE);
                tvNoPrince.setVisibility(VISIBLE);
            }
        } else {
            // Before the first measure pass getMeasuredHeight is 0, which gives a 0-to-0
            // animation.
            int height = llPrinceGeneral.getMeasuredHeight();
            valueAnimator = ValueAnimator.ofInt(height, 0);
        }
        valueAnimator.setDuration(300);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int height = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = llPrinceGeneral.getLayoutParams();
                layoutParams.height = height;
                llPrinceGeneral.setLayoutParams(layoutParams);
                llAnimation.requestLayout();
            }
        });

        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.start();
    }


    /**
     * Acts only from the two rest states: showing starts only when the button height is 0, and
     * hiding only when it is at least y108. Any height in between, as during a running animation,
     * makes the call do nothing.
     */
    public void setCallCarBtnVisible(final boolean isVisible) {
        ValueAnimator valueAnimator = null;

        if (isVisible && tvCallCar.getHeight() == 0) {
            valueAnimator = ValueAnimator.ofInt(0, Utils.getPxFromId(context, R.dimen.y108));
        } else if (!isVisible && tvCallCar.getHeight() >= Utils.getPxFromId(context, R.dimen.y108)) {
            valueAnimator = ValueAnimator.ofInt(Utils.getPxFromId(context, R.dimen.y108), 0);
        }

        if (valueAnimator != null) {
            valueAnimator.setDuration(300);
            valueAnimator.setInterpolator(new DecelerateInterpolator());
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int height = (int) animation.getAnimatedValue();
                    // The cast requires the button's parent to be a LinearLayout. The top margin
                    // is set on every frame, y20 while showing and 0 while hiding, so the gap
                    // appears or vanishes at the first frame rather than growing with the height.
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvCallCar.getLayoutParams();
                    layoutParams.height = height;
                    if (isVisible)
                        layoutParams.topMargin = Utils.getPxFromId(context, R.dimen.y20);
                    else
                        layoutParams.topMargin = 0;
                    tvCallCar.setLayoutParams(layoutParams);
                    llAnimation.requestLayout();
                }
            });
            valueAnimator.start();
        }
    }

    @OnClick({R.id.ll_reserve_time, R.id.ll_where_start, R.id.ll_where_end, R.id.tv_call_car, R.id.ll_animation, R.id.iv_traffic, R.id.ll_prince_layout, R.id.iv_location})
    public void onClick(View view) {
        // Taps that arrive before a listener is set are dropped, along with their rotation
        // animations.
        if (cusCreateOrderListener == null) return;
        switch (view.getId()) {
            case R.id.ll_reserve_time:    //预约订单
                cusCreateOrderListener.onSelectReserveDateClick();
                break;
            case R.id.ll_where_start:    //起点选择
                cusCreateOrderListener.onStartLayoutClick();
                break;
            case R.id.ll_where_end:    //选择终点
                cusCreateOrderListener.onEndLayoutClick();
                break;
            case R.id.tv_call_car: //呼叫出租车
                cusCreateOrderListener.onCallCarBtnClick();
                break;
            case R.id.iv_traffic:
                // The traffic and location buttons start a rotation from AnimationUtils and call
                // the listener straight away; the animation does not delay the callback.
                ivTraffic.startAnimation(AnimationUtils.getAnimationRoate());
                cusCreateOrderListener.onTrafficBtnClick();
                break;
            case R.id.iv_location:
                ivLocation.startAnimation(AnimationUtils.getAnimationRoate());
                cusCreateOrderListener.onLocationBtnClick();
                break;
        }
    }

    /**
     * Callbacks the host implements. onChangeTypeViewClick receives ORDER_TYPE_REAL or
     * ORDER_TYPE_BOOK from the type selector.
     */
    public interface OnCreateOrderListener {
        void onSelectReserveDateClick();    //选择预约时间

        void onStartLayoutClick();

        void onEndLayoutClick();

        void onCallCarBtnClick();

        void onTrafficBtnClick();

        void onChangeTypeViewClick(int type);

        void onLocationBtnClick();
    }

    /**
     * Returning false leaves touches that no child handles unconsumed, so they go back to the
     * parent instead of stopping at this panel.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
