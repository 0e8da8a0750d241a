/*
 * Shows the assigned driver's avatar, short name, plate, company, order time and distance in a
 * vertical card, and animates the card's height when it is shown or when a pay strip opens.
 * initModel stores a CusDriverModel and fills the views through initData.
 * setStateChangedToComplete and setFastCreateOrderSetup set the isShowPay and isfastCreateOrder
 * flags, which pick both the pay animation in initData and the height that getViewHight gives to
 * show. onViewClicked handles the call button itself and forwards location, traffic and pay taps
 * to the OnClickListener from setListener. show and hide change the height through layout params,
 * and isDriverWindowVisable keeps show from running again until hide is called.
 */
package com.velmelio.WQTaxi.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.makeramen.roundedimageview.RoundedImageView;
import com.velmelio.WQTaxi.HiGoApp;
import com.velmelio.WQTaxi.R;
import com.velmelio.WQTaxi.base.ExtrasContacts;
import com.velmelio.WQTaxi.bean.CusDriverModel;
import com.velmelio.WQTaxi.helper.DialogHelper;
import com.velmelio.WQTaxi.utils.AnimationUtils;
import com.velmelio.WQTaxi.utils.DateUtils;
import com.velmelio.WQTaxi.utils.HtmlUtils;
import com.velmelio.WQTaxi.utils.Logger;
import com.velmelio.WQTaxi.utils.PermissionUtils;
import com.velmelio.WQTaxi.utils.Utils;

/**
 * Implements ExtrasContacts so the ORDER_TYPE_* and ORDER_STATE_* constants used below can be
 * written unqualified.
 */
public class CusDriverWindow extends LinearLayout implements ExtrasContacts {

    @BindView(R.id.iv_traffic)
    ImageView ivTraffic;
    @BindView(R.id.iv_location)
    ImageView ivLocation;
    @BindView(R.id.ll_top_layout)
    RelativeLayout llTopLayout;
    @BindView(R.id.riv_avatar)
    RoundedImageView rivAvatar;
    @BindView(R.id.tv_driver_nick)
    TextView tvDriverNick;
    @BindView(R.id.tv_driver_plate)
    TextView tvDriverPlate;
    @BindView(R.id.tv_driver_company)
    TextView tvDriverCompany;
    @BindView(R.id.iv_call)
    ImageView ivCall;
    @BindView(R.id.ll_driver_info)
    LinearLayout llDriverInfo;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_distance)
    TextView tvDistance;
    @BindView(R.id.tv_to_pay)
    TextView tvToPay;
    @BindView(R.id.ll_dis)
    LinearLayout llDis;
    @BindView(R.id.ll_info)
    LinearLayout llInfo;

    /**
     * When true, initData animates the pay frame open and getViewHight adds the y128 pay-strip
     * height to the target height.
     */
    private boolean isShowPay = false;
    private CusDriverModel model;
    private OnClickListener listener;

    private Context mContext;
    @BindView(R.id.ll_all)
    LinearLayout llAll;
    @BindView(R.id.fl_pay)
    FrameLayout flPay;
    @BindView(R.id.ll_order_time_line)
    View orderTimeLine;
    @BindView(R.id.ll_order_time)
    LinearLayout orderTime;

    /**
     * Set by initModel when model.quick is 1 or by setFastCreateOrderSetup; nothing in this class
     * sets it back to false.
     */
    private boolean isfastCreateOrder = false;
    /**
     * Set by show and cleared only by hide, so a second show call while the card is visible
     * returns at once.
     */
    private boolean isDriverWindowVisable =false;

    /**
     * Inflates the layout into this view (attachToRoot true) before ButterKnife.bind, because the
     * binding looks the child ids up inside this view. Making llInfo clickable lets it consume
     * touches on the info area.
     */
    public CusDriverWindow(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.cus_driver_window, this, true);
        setOrientation(VERTICAL);
        ButterKnife.bind(this);
        this.setPadding(Utils.getPxFromId(context, R.dimen.y20), Utils.getPxFromId(context, R.dimen.y20), Utils.getPxFromId(context, R.dimen.y20), Utils.getPxFromId(context, R.dimen.y20));
        llInfo.setClickable(true);
    }


    /**
     * The model must be non-null, because initData reads its fields directly. A quick value other
     * than 1 leaves isfastCreateOrder as it was, so a flag set earlier by setFastCreateOrderSetup
     * survives.
     */
    public void initModel(CusDriverModel model) {
        this.model = model;
        if (this.model.quick == 1) {
            this.isfastCreateOrder = true;
        }
        initData();
    }

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    @OnClick({R.id.iv_call, R.id.iv_location, R.id.iv_traffic, R.id.tv_to_pay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_call:
                // The call is offered only when a phone number exists, and the user must confirm
                // it in a dialog first. A failure while placing the call is logged and swallowed.
                if (this.model != null && !TextUtils.isEmpty(this.model.driver_phone)) {
                    DialogHelper.show(mContext, this.model.driver_phone, new PromptDialog.OnClickListener() {
                        @Override
                        public void positive() {
                            try {
                                PermissionUtils.callOther(mContext, model.driver_phone,"com.velmelio.WQDriver.ui.homePage.MainActivity");
                            } catch (Exception e) {
                                Logger.e("HIGO", e.getMessage() + "拨打电话");
                            }
                        }

                        @Override
                        public void negative() {
                        }
                    });
                }
                break;
            case R.id.iv_location:
                // 定位到司机车位置
                ivLocation.startAnimation(AnimationUtils.getAnimationRoate());
                if (this.listener != null) {
                    listener.onLocation();
                }
                break;
            case R.id.iv_traffic:
                // 跟进路况
                ivTraffic.startAnimation(AnimationUtils.getAnimationRoate());
                if (this.listener != null) {
                    listener.onTraffic();
                }
                break;
            case R.id.tv_to_pay:
                if (this.listener != null) {
                    // Passes the current order_state so the listener can choose which pay action
                    // fits the order.
                    listener.onPay(model.order_state);
                }
                break;
        }
    }

    public void setTrafficState(boolean isPressed) {
        if (isPressed) {
            ivTraffic.setImageResource(R.mipmap.ic_traffic_pressed);
        } else {
            ivTraffic.setImageResource(R.mipmap.ic_traffic_default);
        }
    }

    public void setDisAndTimeInfo(Spanned disAndTimeInfo) {
        // A null or empty value leaves the text already shown in place.
        if (!TextUtils.isEmpty(disAndTimeInfo)) {
            tvDistance.setText(disAndTimeInfo);
        }
    }

    public void setDisInfo(String disInfo) {
        // Unlike setDisAndTimeInfo, this has no empty check, so it always replaces the text with
        // the parsed HTML.
        tvDistance.setText(Html.fromHtml(disInfo));
    }

    /**
     * Turns on the pay strip and re-runs initData, which then plays the pay-frame animation.
     */
    public void setStateChangedToComplete() {
        this.isShowPay = true;
        initData();
    }

    /**
     * Hides the time rows and distance row and sets both flags, but it does not call initData. The
     * pay animation therefore waits for the next initModel or setStateChangedToComplete call.
     */
    public void setFastCreateOrderSetup() {
        this.orderTimeLine.setVisibility(View.GONE);
        this.orderTime.setVisibility(View.GONE);
        this.llDis.setVisibility(View.GONE);
        this.isShowPay = true;
        this.isfastCreateOrder = true;
    }


    /**
     * Fills every view from model, then picks one of two pay-frame animations from the flags and
     * the order state.
     */
    private void initData() {

        if (!TextUtils.isEmpty(model.driver_photo)) {
            HiGoApp.getPicasso(mContext).load("http://img.photos.example" + model.driver_photo)
                    .config(Bitmap.Config.RGB_565).into(rivAvatar);
        } else {
            rivAvatar.setImageResource(R.mipmap.ic_tmp_avatar);
        }

        String showName = model.driver_name;
        // Keeps only the first character and appends 师傅, so "AB" becomes "A师傅". A one-character
        // name is shown unchanged.
        if (!TextUtils.isEmpty(showName) && showName.length() > 1) {
            showName = showName.substring(0, 1) + "师傅";
        }
        if (!TextUtils.isEmpty(showName)) {
            tvDriverNick.setText(showName);
        }
        if (!TextUtils.isEmpty(model.driver_carplate)) {
            tvDriverPlate.setText(model.driver_carplate);
        }
        if (!TextUtils.isEmpty(model.driver_company)) {
            tvDriverCompany.setText(model.driver_company);
        }

        setTrafficState(model.isTraffic);

        // This default is kept for any order_type other than ORDER_TYPE_REAL or ORDER_TYPE_BOOK.
        Spanned timeTip = HtmlUtils.mergeOrderTimeType(getContext().getResources().getString(R.string.color_bottom_window_tips), "现在", "");
        switch (model.order_type) {
            case ORDER_TYPE_REAL:
                timeTip = HtmlUtils.mergeOrderTimeType(getContext().getResources().getString(R.string.color_bottom_window_tips), "现在", "");
                break;
            case ORDER_TYPE_BOOK:
                // 核对时间
                String realDate = model.order_realdate;
                String time = realDate;
                // order_realdate may be preformatted text (it contains ':' or '-') or a numeric
                // timestamp string. Only the numeric form goes through DateUtils.getTime, and a
                // string of neither kind makes Long.parseLong throw NumberFormatException.
                if (!(realDate.contains(":") || realDate.contains("-"))) {
                    time = DateUtils.getTime(Long.parseLong(realDate));
                }
                timeTip = HtmlUtils.mergeOrderTimeType(getContext().getResources().getString(R.string.color_bottom_window_tips), "预约", DateUtils.getSomeDaysLaterDate(time, System.currentTimeMillis()));
                break;
        }

        this.tvTime.setText(timeTip);

        // A fast order in the UP or DOWN state grows only the pay frame from 0 to y128 over 300
        // ms. Otherwise, when isShowPay is set, the whole card grows with the frame.
        if (this.isfastCreateOrder && (model.order_state == ORDER_STATE_UP || model.order_state == ORDER_STATE_DOWN)) {
            Log.d("CusDriverWindow", "271 line " + getHeight());
            final ValueAnimator animator = ValueAnimator.ofInt(0, Utils.getPxFromId(mContext, R.dimen.y128));
            animator.setDuration(300);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int h = (int) animation.getAnimatedValue();
                    ViewGroup.LayoutParams layoutParams = getLayoutParams();
                    // Pins the card to its current measured height on each frame, so the pay frame
                    // grows inside it instead of enlarging the card.
                    layoutParams.height = getHeight();
                    setLayoutParams(layoutParams);

                    ViewGroup.LayoutParams payLayoutParams = CusDriverWindow.this.flPay.getLayoutParams();
                    payLayoutParams.height = h;
                    flPay.setLayoutParams(payLayoutParams);

                    llAll.requestLayout();
                }
            });
            animator.start();
        } else {
            if (this.isShowPay) {
                final ValueAnimator animator = ValueAnimator.ofInt(0, Utils.getPxFromId(mContext, R.dimen.y128));
                animator.setDuration(300);
                animator.setInterpolator(new DecelerateInterpolator());
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int h = (int) animation.getAnimatedValue();

                        ViewGroup.LayoutParams layoutParams = getLayoutParams();
                        // The card height tracks the frame plus a fixed y600 body, ending at y600
                        // + y128 when the animation finishes.
                        layoutParams.height = h + Utils.getPxFromId(mContext, R.dimen.y600);
                        setLayoutParams(layoutParams);

                        ViewGroup.LayoutParams payLayoutParams = CusDriverWindow.this.flPay.getLayoutParams();
                        payLayoutParams.height = h;
                        flPay.setLayoutParams(payLayoutParams);

                        llAll.requestLayout();
                    }
                });
                animator.start();
            }
        }
    }

    /**
     * Runs in two stages. First the top layout and the card are collapsed to 0 and the card grows
     * to getViewHight over 300 ms. Then, 400 ms later, the top layout grows 0 to y176 while the
     * card grows to that total plus y176. For example, with isShowPay false the card ends at y423
     * + y176.
     */
    public void show() {
        // The target height is read before the visibility check, so it reflects the flags as they
        // are at the moment show is called.
        int h = getViewHight();
        if (isDriverWindowVisable) {
            return;
        }

        Log.d("CusDriverWindow", "Handler 1  351  line sumhight" + h);

        final int sumhight = h;

        final ViewGroup.LayoutParams topLayoutParams = llTopLayout.getLayoutParams();
        topLayoutParams.height = 0;
        llTopLayout.setLayoutParams(topLayoutParams);

        final ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.height = 0;
        setLayoutParams(layoutParams);

        requestLayout();

        // The flag is set before the animations start, so a repeat call during the animation also
        // returns early.
        this.isDriverWindowVisable  =true;
        setVisibility(View.VISIBLE);

        final ValueAnimator animator = ValueAnimator.ofInt(0, sumhight);
        animator.setDuration(300);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int h = (int) animation.getAnimatedValue();

                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                layoutParams.height = h;
                setLayoutParams(layoutParams);
                requestLayout();

            }
        });
        animator.start();

        // new Handler() uses the calling thread's Looper, so show must run on a thread that has
        // one, such as the UI thread. The 400 ms delay starts the second stage after the 300 ms
        // first stage ends.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.d("CusDriverWindow", "Handler 2  379  line " + Utils.getPxFromId(mContext, R.dimen.y176));

                final ValueAnimator topAnimator = ValueAnimator.ofInt(0, Utils.getPxFromId(mContext, R.dimen.y176));
                topAnimator.setDuration(300);
                topAnimator.setInterpolator(new DecelerateInterpolator());
                topAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int h = (int) animation.getAnimatedValue();

                        ViewGroup.LayoutParams layoutParams = getLayoutParams();
                        // sumhight is captured once, so the card ends at the stage-one height plus
                        // the full top-layout height.
                        layoutParams.height = sumhight + h;

                        Log.d("CusDriverWindow", "in in in " + sumhight + h);

                        setLayoutParams(layoutParams);

                        ViewGroup.LayoutParams topLayoutParams = llTopLayout.getLayoutParams();
                        topLayoutParams.height = h;
                        llTopLayout.setLayoutParams(topLayoutParams);
                        llTopLayout.requestLayout();

                    }
                });
                topAnimator.start();

                ivLocation.startAnimation(AnimationUtils.getAnimation());
                ivTraffic.startAnimation(AnimationUtils.getAnimation());
            }
        }, 400);
    }

    /**
     * Collapses the top layout and the card to 0 at once, with no animation, so the next show
     * starts again from zero height.
     */
    public void hide() {

        final ViewGroup.LayoutParams topLayoutParams = llTopLayout.getLayoutParams();
        topLayoutParams.height = 0;
        llTopLayout.setLayoutParams(topLayoutParams);

        final ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.height = 0;
        setLayoutParams(layoutParams);

        requestLayout();

        setVisibility(View.GONE);
        isDriverWindowVisable = false;
    }

    /**
     * Returns the card height without the top layout, which show adds on top. A fast order in UP
     * or DOWN state gets y380, isShowPay gets y423 + y128, and everything else gets y423. If
     * isfastCreateOrder is true, the model must already be set, because the first check reads
     * model.order_state.
     */
    public int getViewHight() {

        if (this.isfastCreateOrder && (model.order_state == ORDER_STATE_UP || model.order_state == ORDER_STATE_DOWN)) {
            return Utils.getPxFromId(getContext(), R.dimen.y380);
        }


        if (this.isShowPay) {
            return Utils.getPxFromId(getContext(), R.dimen.y423) + Utils.getPxFromId(getContext(), R.dimen.y128);
        }
        return Utils.getPxFromId(getContext(), R.dimen.y423);
    }

    /**
     * The card calls these only after a location, traffic or pay tap, and only when a listener has
     * been set.
     */
    public interface OnClickListener {
        void onLocation();

        void onTraffic();

        void onPay(int orderState);
    }

}
