/*
 * Connects the order details screen's views to the fields of an OrderDetailsActivity and releases
 * them again. The constructor looks up each view by id under the given root view and stores it in
 * the matching activity field. It also attaches a single debounced click listener to the call
 * icon, which forwards to the activity's onViewClicked. unbind must run once, after the activity
 * is done with its views: it nulls every field, removes the listener and drops the activity, so a
 * second call throws.
 */
package com.velmelio.WQTaxi.mvp.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.velmelio.WQTaxi.R;
import com.velmelio.WQTaxi.ui.CusToolbar;

public class OrderDetailsActivity_ViewBinding<T extends OrderDetailsActivity> implements Unbinder {
    /**
     * The activity whose fields are filled. unbind sets this to null, and the check at the top of
     * unbind uses that to detect a repeated call.
     */
    protected T target;

    /**
     * Kept only so unbind can remove the click listener. The call icon has no field in the
     * activity, so it is looked up as a plain View with no cast.
     */
    private View ivCallView;

    /**
     * Must run on the main thread, and source must contain every id below. Each required lookup
     * throws an IllegalStateException naming the field when its id is absent, and the typed
     * lookups also throw when the view found has a different class.
     */
    @UiThread
    public OrderDetailsActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.rivAvatar = Utils.findRequiredViewAsType(source, R.id.riv_avatar, "field 'rivAvatar'", RoundedImageView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
        target.tvStart = Utils.findRequiredViewAsType(source, R.id.tv_start, "field 'tvStart'", TextView.class);
        target.llend = Utils.findRequiredViewAsType(source, R.id.ll_end, "field 'llend'", LinearLayout.class);
        target.tvEnd = Utils.findRequiredViewAsType(source, R.id.tv_end, "field 'tvEnd'", TextView.class);
        target.tvTotalDistance = Utils.findRequiredViewAsType(source, R.id.tv_total_distance, "field 'tvTotalDistance'", TextView.class);
        target.llPaymentMethod = Utils.findRequiredViewAsType(source, R.id.ll_payment_method, "field 'llPaymentMethod'", LinearLayout.class);
        target.tvPaymentMethod = Utils.findRequiredViewAsType(source, R.id.tv_payment_method, "field 'tvPaymentMethod'", TextView.class);
        target.tvCancelReason = Utils.findRequiredViewAsType(source, R.id.tv_cancel_reason, "field 'tvCancelReason'", TextView.class);
        target.tvDriverNick = Utils.findRequiredViewAsType(source, R.id.tv_driver_nick, "field 'tvDriverNick'", TextView.class);
        target.llCancel = Utils.findRequiredViewAsType(source, R.id.ll_cancel, "field 'llCancel'", LinearLayout.class);
        target.tvDriverCompany = Utils.findRequiredViewAsType(source, R.id.tv_driver_company, "field 'tvDriverCompany'", TextView.class);
        target.tvDriverPlate = Utils.findRequiredViewAsType(source, R.id.tv_driver_plate, "field 'tvDriverPlate'", TextView.class);
        target.tvOrderType = Utils.findRequiredViewAsType(source, R.id.tv_order_type, "field 'tvOrderType'", TextView.class);
        target.tvPassengerNick = Utils.findRequiredViewAsType(source, R.id.tv_passenger_nick, "field 'tvPassengerNick'", TextView.class);
        target.tvCarType = Utils.findRequiredViewAsType(source, R.id.tv_car_type, "field 'tvCarType'", TextView.class);
        target.tvOrderTime = Utils.findRequiredViewAsType(source, R.id.tv_order_time, "field 'tvOrderTime'", TextView.class);
        target.tvPaymentMoney = Utils.findRequiredViewAsType(source, R.id.tv_payment_money, "field 'tvPaymentMoney'", TextView.class);
        target.llCarType = Utils.findRequiredViewAsType(source, R.id.ll_car_type, "field 'llCarType'", LinearLayout.class);
        target.llDistance = Utils.findRequiredViewAsType(source, R.id.ll_distance, "field 'llDistance'", LinearLayout.class);
        target.llTime = Utils.findRequiredViewAsType(source, R.id.ll_time, "field 'llTime'", LinearLayout.class);
        target.llPay = Utils.findRequiredViewAsType(source, R.id.ll_pay, "field 'llPay'", LinearLayout.class);
        target.ivRunImg = Utils.findRequiredViewAsType(source, R.id.iv_run_img, "field 'ivRunImg'", ImageView.class);
        target.llPassengerNick = Utils.findRequiredViewAsType(source, R.id.ll_passenger_nick, "field 'llPassengerNick'", LinearLayout.class);
        target.cusToolbar = Utils.findRequiredViewAsType(source, R.id.cus_toolbar, "field 'cusToolbar'", CusToolbar.class);
        target.rlEvaluation = Utils.findRequiredViewAsType(source, R.id.rl_evaluation, "field 'rlEvaluation'", RelativeLayout.class);
        target.rbStar = Utils.findRequiredViewAsType(source, R.id.rb_star, "field 'rbStar'", RatingBar.class);
        target.tvEvaluation = Utils.findRequiredViewAsType(source, R.id.tv_evaluation, "field 'tvEvaluation'", TextView.class);
        // The description names the method rather than a field, so an error for a missing iv_call
        // points at the click handler.
        ivCallView = Utils.findRequiredView(source, R.id.iv_call, "method 'onViewClicked'");
        // After one click, the debouncing listener ignores further clicks on any debounced view
        // until a re-enabling message posted to the main thread runs. A quick double tap on the
        // call icon therefore reaches onViewClicked once.
        ivCallView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Passing the view lets the activity tell the source apart by its id. This uses
                // the final constructor parameter, not this.target, which unbind later clears.
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is null only after an earlier unbind, so calling unbind twice fails here before
        // anything else is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.rivAvatar = null;
        target.tvTime = null;
        target.tvState = null;
        target.tvStart = null;
        target.llend = null;
        target.tvEnd = null;
        target.tvTotalDistance = null;
        target.llPaymentMethod = null;
        target.tvPaymentMethod = null;
        target.tvCancelReason = null;
        target.tvDriverNick = null;
        target.llCancel = null;
        target.tvDriverCompany = null;
        target.tvDriverPlate = null;
        target.tvOrderType = null;
        target.tvPassengerNick = null;
        target.tvCarType = null;
        target.tvOrderTime = null;
        target.tvPaymentMoney = null;
        target.llCarType = null;
        target.llDistance = null;
        target.llTime = null;
        target.llPay = null;
        target.ivRunImg = null;
        target.llPassengerNick = null;
        target.cusToolbar = null;
        target.rlEvaluation = null;
        target.rbStar = null;
        target.tvEvaluation = null;

        // Removing the listener drops the anonymous class's reference to the activity, which the
        // still-living view would otherwise hold.
        ivCallView.setOnClickListener(null);
        ivCallView = null;

        // Clearing the reference last marks this binding as used up for the check at the top.
        this.target = null;
    }
}
