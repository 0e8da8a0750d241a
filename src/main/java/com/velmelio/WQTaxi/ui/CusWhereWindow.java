/*
 * A bottom panel for choosing where to go: it inflates its layout into itself, binds the child
 * views, and passes every click and every now/book type change to one
 * OnCusWhereWindowClickListener. Its sections (reserve-time row, price section, call-car button)
 * open and close by animating their layout height on each frame and re-laying out llAnimation.
 * changeFirstStep, changeSecondStep and the no-argument changeThirdStep move the panel between its
 * three states by calling these setters in a fixed order. The listener has to be set through
 * setWhereWindowOnclickListener before the user can click, since the callbacks call it directly.
 */
package com.velmelio.WQTaxi.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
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
import com.velmelio.WQTaxi.utils.AnimationUtils;
import com.velmelio.WQTaxi.utils.Utils;

/**
 * 自定义布局，选择我要去哪里的弹窗
 */

public class CusWhereWindow extends LinearLayout {
    /**
     * Kept for resolving dimension resources when the animations compute their target heights.
     */
    private Context context;
    @BindView(R.id.ll_where_start)
    LinearLayout llWhereStart;
    @BindView(R.id.ll_where_end)
    LinearLayout llWhereEnd;
    @BindView(R.id.ctv_select_type)
    CusTypeView ctvSelectType;
    @BindView(R.id.ll_reserve_time)
    LinearLayout llReserveTime;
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
    @BindView(R.id.tv_call_car)
    TextView tvCallCar;
    @BindView(R.id.tv_no_prince)
    TextView tvNoPrince;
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
    @BindView(R.id.ll_down_time)
    LinearLayout llDownTime;
    @BindView(R.id.tv_second)
    TextView tvSecond;

    /**
     * The single receiver of all callbacks; a later setWhereWindowOnclickListener call replaces
     * it.
     */
    private OnCusWhereWindowClickListener onCusWhereWindowClickListener;

    /**
     * 弹窗内各按钮点击回调接口
     */
    public interface OnCusWhereWindowClickListener {
        /**
         * 起点按钮点击
         */
        void onStartLayoutClick();

        /**
         * 终点按钮点击
         */
        void onEndLayoutClick();

        /**
         * 选择预约时间开关按钮点击
         */
        void onSelectReserveDateClick();

        /**
         * 叫车按钮点击
         */
        void onCallCarBtnClick();

        /**
         * 交通状态点击
         */
        void onTrafficBtnClick();

        /**
         * 定位地图点击
         */

        void onLocationBtnClick();

        /**
         * currentTag=0是即时，1是预约
         */

        void onChangeTypeViewClick(int currentTag);
    }

    public CusWhereWindow(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Inflating with attachToRoot true makes the layout's views children of this panel, and
        // ButterKnife.bind finds them by id, so bind has to come after this call.
        LayoutInflater.from(context).inflate(R.layout.cus_where_bottom, this, true);
        setOrientation(VERTICAL);
        ButterKnife.bind(this);
        setPadding(Utils.getPxFromId(context,R.dimen.y20), Utils.getPxFromId(context, R.dimen.y20), Utils.getPxFromId(context, R.dimen.y20), Utils.getPxFromId(context, R.dimen.y20));
        // Choosing now collapses the reserve-time row and choosing book expands it; each then
        // reports its order type constant to the listener.
        ctvSelectType.setListener(new CusTypeView.OnCheckListener() {
            @Override
            public void checkNow() {
                setWhereReserveDateVisible(false);
                onCusWhereWindowClickListener.onChangeTypeViewClick(ExtrasContacts.ORDER_TYPE_REAL);
            }

            @Override
            public void checkBook() {
                setWhereReserveDateVisible(true);
                onCusWhereWindowClickListener.onChangeTypeViewClick(ExtrasContacts.ORDER_TYPE_BOOK);
            }
        });

    }

    /**
     * 选择起点，设置起点文字
     */
    public void setWhereStartText(String text) {
        tvWhereStart.setText(text);
    }

    /**
     * 设置起点的hint，让用户选择城市用
     *
     * @param hint
     */
    public void setWhereStartHint(String hint) {
        tvWhereStart.setHint(hint);
    }

    /**
     * 设置终点的显示文字
     *
     * @param text
     */
    public void setWhereEndText(String text) {
        tvWhereEnd.setText(text);
    }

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
     * 设置预约时间的上车时间,如果预约时间无值，显示空值
     */
    public void setWhereReserveDate(Spanned msg) {
        // TextUtils.isEmpty is true for null as well as for empty text, so changeFirstStep can
        // pass null to clear the date.
        tvReverseDate.setText(TextUtils.isEmpty(msg) ? "" : msg);
    }

    /**
     * 设置预约时间那一栏是否显示出来，有个收起的动画
     */
    public void setWhereReserveDateVisible(boolean isVisible) {
        // The divider switches at once; only the row height is animated.
        viewLineTime.setVisibility(isVisible ? VISIBLE : GONE);
        ValueAnimator valueAnimator;
        if (isVisible) {
            // Starts from the row's current height, so a row already shown stays put and a call
            // made mid-animation does not make the row jump.
            valueAnimator = ValueAnimator.ofInt(llReserveTime.getLayoutParams().height, Utils.getPxFromId(context, R.dimen.y104));
        } else {
            // Collapsing runs from the current height down to 0, so hiding a row already at 0
            // changes nothing visible.
            valueAnimator = ValueAnimator.ofInt(llReserveTime.getLayoutParams().height, 0);
        }
        // 200 ms, slowing toward the end.
        valueAnimator.setDuration(200);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int height = (int) animation.getAnimatedValue();
                // Each frame writes the animated height into the row's layout params and
                // re-applies them; requesting layout on llAnimation makes the enclosing container
                // resize along with the row.
                ViewGroup.LayoutParams layoutParams = llReserveTime.getLayoutParams();
                layoutParams.height = height;
                llReserveTime.setLayoutParams(layoutParams);
                llAnimation.requestLayout();
            }
        });
        valueAnimator.start();
    }

    /**
     * 设置价格显示部分
     *
     * @param isVisible   是否显示
     * @param totalAmount 预估费用显示值,如果值小于等于0，显示无法预估
     */
    public void setPriceLayoutVisible(boolean isVisible, double totalAmount) {
        // Expanding always starts at 0 and picks its target by amount: above 0 it opens to y180
        // and shows the price and tip, otherwise to y112 with only the no-price text, so 0 and -1
        // both take the second branch. Collapsing ignores totalAmount.
        ValueAnimator valueAnimator = null;
        if (isVisible) {
            if (totalAmount > 0) {
                valueAnimator = ValueAnimator.ofInt(0, Utils.getPxFromId(context, R.dimen.y180));
                llPrinceLayout.setVisibility(VISIBLE);
                // String.valueOf on a double keeps a decimal part, e.g. 25 shows as "25.0".
                tvPrince.setText(String.valueOf(totalAmount));
                tvPrinceTip.setVisibility(VISIBLE);
                tvNoPrince.setVisibility(GONE);
            } else {
                valueAnimator = ValueAnimator.ofInt(0, Utils.getPxFromId(context, R.dimen.y112));
                llPrinceLayout.setVisibility(GONE);
                tvPrinceTip.setVisibility(GONE);
                tvNoPrince.setVisibility(VISIBLE);
            }
        } else {
            // getMeasuredHeight is the size from the last measure pass, so the section shrinks
            // from what is on screen.
            valueAnimator = ValueAnimator.ofInt(llPrinceGeneral.getMeasuredHeight(), 0);
        }
        valueAnimator.setDuration(300);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int height = (int) animation.getAnimatedValue();
                // Same per-frame height update as the reserve-time row, applied to
                // llPrinceGeneral.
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
     * 设置叫车按钮是否可见
     *
     * @param isVisible
     */
    public void setCallCarBtnVisible(final boolean isVisible) {
        ValueAnimator valueAnimator = null;
        // An animator is built only for a real change: showing when the button's laid-out height
        // is 0, or hiding when it is at least y108 tall. Any other height, such as one
        // mid-animation, leaves valueAnimator null and the call does nothing, so repeated calls do
        // not restart it.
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
                    // The cast to LinearLayout.LayoutParams holds because tvCallCar sits in a
                    // LinearLayout; the y20 top margin is set on every frame while showing and set
                    // to 0 on every frame while hiding.
                    LinearLayout.LayoutParams layoutParams = (LayoutParams) tvCallCar.getLayoutParams();
                    layoutParams.height = height;
                    if (isVisible) {
                        layoutParams.topMargin = Utils.getPxFromId(context, R.dimen.y20);
                    } else {
                        layoutParams.topMargin = 0;
                    }
                    tvCallCar.setLayoutParams(layoutParams);
                    llAnimation.requestLayout();
                }
            });
            valueAnimator.start();
        }
    }

    /**
     * 控制叫车按钮是否可以点击，避免重复点击
     *
     * @param clickable
     */
    public void setCarBtnClickable(boolean clickable) {
        tvCallCar.setClickable(clickable);
    }

    /***
     * 描述:设置点击状态，避免未选择地址就点下一步
     */
    public void setUnClickAtSecondStep(boolean clickable) {
        // true makes the start, end and reserve-time rows clickable and false blocks them.
        llReserveTime.setClickable(clickable);
        llWhereStart.setClickable(clickable);
        llWhereEnd.setClickable(clickable);
    }

    @OnClick({R.id.iv_location, R.id.iv_traffic, R.id.ll_reserve_time, R.id.ll_where_start, R.id.ll_where_end, R.id.tv_call_car})
    public void onClick(View view) {
        // The location and traffic icons also start a rotate animation before notifying the
        // listener; any other id matches no case and is ignored.
        switch (view.getId()) {
            case R.id.iv_location:
                ivLocation.startAnimation(AnimationUtils.getAnimationRoate());
                onCusWhereWindowClickListener.onLocationBtnClick();
                break;
            case R.id.iv_traffic:
                ivTraffic.startAnimation(AnimationUtils.getAnimationRoate());
                onCusWhereWindowClickListener.onTrafficBtnClick();
                break;
            case R.id.ll_reserve_time:
                onCusWhereWindowClickListener.onSelectReserveDateClick();
                break;
            case R.id.ll_where_start:
                onCusWhereWindowClickListener.onStartLayoutClick();
                break;
            case R.id.ll_where_end:
                onCusWhereWindowClickListener.onEndLayoutClick();
                break;
            case R.id.tv_call_car:
                onCusWhereWindowClickListener.onCallCarBtnClick();
                break;
        }
    }

    /**
     * 设置倒计时显示布局是否显示
     *
     * @param isVisible
     */

    private void setDownTimeLayoutVisible(boolean isVisible) {

        llDownTime.setVisibility(isVisible ? VISIBLE : GONE);

    }

    /***
     *
     * 设置倒计时显示*/
    public void setSecond(int seconds) {
        // Appends the unit to the number, e.g. 30 shows "30秒".
        tvSecond.setText(seconds + "秒");
    }

    /***
     * 描述:第一步，回到初始显示状态
     1.隐藏倒计时布局
     2.step为2时收起预估价格栏和叫车按钮
     3.收起预约时间栏，显示顶部布局
     4.起点、终点、预约时间可以点击
     5.清空预约时间和终点文字
     6.选择类型恢复默认
     */
    public void changeFirstStep(int step) {
        // setClickable(false) applies to the panel itself, not its rows. Only step 2 also
        // collapses the price section and call button; for any other value those are left as they
        // are.
        setClickable(false);
        setDownTimeLayoutVisible(false);
        if (step == 2) {
            setPriceLayoutVisible(false, -1);
            setCallCarBtnVisible(false);
        }
        setWhereReserveDateVisible(false);
        setTopLayoutVisible(true);
        setUnClickAtSecondStep(true);
        setVisibility(VISIBLE);
        // Clears the date through the null case of setWhereReserveDate and empties the
        // destination, but keeps the start text.
        setWhereReserveDate(null);
        setWhereEndText("");
        setTypeDefault();
    }

    /***
     * 描述:第二步
     1.隐藏倒计时布局和顶部布局
     2.显示叫车按钮，并设置为可点击
     3.起点、终点、预约时间不可点击
     4.显示预约时间栏
     */
    public void changeSecondStep() {
        // Unlike step one, the panel itself becomes clickable. The button animates open only if
        // its height is 0, and setCarBtnClickable re-enables it in case it was disabled earlier.
        setClickable(true);
        setDownTimeLayoutVisible(false);
        setTopLayoutVisible(false);
        setCallCarBtnVisible(true);
        setUnClickAtSecondStep(false);
        setWhereReserveDateVisible(true);
        setCarBtnClickable(true);

    }

    /**
     * 第三步：设置预约时间、起点和终点的显示文字
     */
    public void changeThirdStep(Spanned time, String ori, String dest) {
        // Only updates text; visibility is handled by the no-argument changeThirdStep.
        setWhereReserveDate(time);
        setWhereStartText(ori);
        setWhereEndText(dest);
    }

    /**
     * 第三步：显示倒计时布局，隐藏顶部布局、叫车按钮和预估栏，显示预约时间栏
     */
    public void changeThirdStep() {
        // Shows the countdown and collapses the price section, where the 0 amount is ignored; the
        // rows stay locked and the reserve-time row is expanded.
        setClickable(true);
        setDownTimeLayoutVisible(true);
        setTopLayoutVisible(false);
        setCallCarBtnVisible(false);
        setPriceLayoutVisible(false, 0);
        setUnClickAtSecondStep(false);
        setWhereReserveDateVisible(true);
    }

    public void setWhereWindowOnclickListener(OnCusWhereWindowClickListener onCusWhereWindowClickListener) {
        // Replaces any earlier listener; it is needed before any click or type change.
        this.onCusWhereWindowClickListener = onCusWhereWindowClickListener;
    }

    /**
     * 设置红绿灯状态
     *
     * @param lightMod true被点击开启状态，false关闭状态
     */
    public void setTrafficState(boolean lightMod) {
        // true shows the pressed traffic image, false the default one.
        if (lightMod) {
            ivTraffic.setImageResource(R.mipmap.ic_traffic_pressed);
        } else {
            ivTraffic.setImageResource(R.mipmap.ic_traffic_default);
        }
    }

    public void setTopLayoutVisible(boolean isVisible) {
        // Plain show or hide without animation, used by the step methods.
        llTopLayout.setVisibility(isVisible ? VISIBLE : GONE);
    }
}
