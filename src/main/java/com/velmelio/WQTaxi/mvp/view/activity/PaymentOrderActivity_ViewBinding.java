/*
 * Connects the payment screen's views to a PaymentOrderActivity and releases them. The constructor
 * fills the activity's view fields by id from the source view. For the five clickable views, it
 * keeps its own reference and sets a debounced listener that passes the clicked view to the single
 * onViewClicked method, which can tell them apart by id. Four of those five are also stored in
 * activity fields; the call icon is not. unbind nulls the fields, removes the listeners and throws
 * if called a second time.
 */
package com.velmelio.WQTaxi.mvp.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.velmelio.WQTaxi.R;
import com.velmelio.WQTaxi.ui.CusToolbar;

public class PaymentOrderActivity_ViewBinding<T extends PaymentOrderActivity> implements Unbinder {
    protected T target;

    /**
     * These references exist so unbind can detach each listener. Except ivCallView, each is the
     * same object as the matching activity field.
     */
    private View ivSelectWechatView;
    private View ivSelectAlipayView;
    private View tvConfirmPayView;
    private View llCouponView;
    private View ivCallView;

    /**
     * Must run on the main thread with every id below present under source. A missing id or a view
     * of the wrong class throws an IllegalStateException naming the field.
     */
    @UiThread
    public PaymentOrderActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.rivAvatar = Utils.findRequiredViewAsType(source, R.id.riv_avatar, "field 'rivAvatar'", RoundedImageView.class);
        target.tvDriverNick = Utils.findRequiredViewAsType(source, R.id.tv_driver_nick, "field 'tvDriverNick'", TextView.class);
        target.tvDriverPlate = Utils.findRequiredViewAsType(source, R.id.tv_driver_plate, "field 'tvDriverPlate'", TextView.class);
        target.tvDriverCompany = Utils.findRequiredViewAsType(source, R.id.tv_driver_company, "field 'tvDriverCompany'", TextView.class);
        // The view is looked up as a plain View first, and castView then checks its class. The
        // same object thus serves as both the field and the listener's host.
        ivSelectWechatView = Utils.findRequiredView(source, R.id.iv_select_wechat, "field 'ivSelectWechat' and method 'onViewClicked'");
        target.ivSelectWechat = Utils.castView(ivSelectWechatView, R.id.iv_select_wechat, "field 'ivSelectWechat'", ImageView.class);
        // All clickable views share one debounce: after any click, further clicks are ignored
        // until the main thread re-enables them. This stops a double tap from, for example,
        // confirming payment twice.
        ivSelectWechatView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        ivSelectAlipayView = Utils.findRequiredView(source, R.id.iv_select_alipay, "field 'ivSelectAlipay' and method 'onViewClicked'");
        target.ivSelectAlipay = Utils.castView(ivSelectAlipayView, R.id.iv_select_alipay, "field 'ivSelectAlipay'", ImageView.class);
        ivSelectAlipayView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.etAmount = Utils.findRequiredViewAsType(source, R.id.et_amount, "field 'etAmount'", EditText.class);
        target.llInputLayout = Utils.findRequiredViewAsType(source, R.id.ll_input_layout, "field 'llInputLayout'", LinearLayout.class);
        target.tvCoupon = Utils.findRequiredViewAsType(source, R.id.tv_coupon, "field 'tvCoupon'", TextView.class);
        tvConfirmPayView = Utils.findRequiredView(source, R.id.tv_confirm_pay, "field 'tvConfirmPay' and method 'onViewClicked'");
        target.tvConfirmPay = Utils.castView(tvConfirmPayView, R.id.tv_confirm_pay, "field 'tvConfirmPay'", TextView.class);
        tvConfirmPayView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // viewLine stays a plain View, so no cast is made and a view of any class with this id is
        // accepted.
        target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
        llCouponView = Utils.findRequiredView(source, R.id.ll_coupon, "field 'llCoupon' and method 'onViewClicked'");
        target.llCoupon = Utils.castView(llCouponView, R.id.ll_coupon, "field 'llCoupon'", LinearLayout.class);
        llCouponView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.cusToolbar = Utils.findRequiredViewAsType(source, R.id.cus_toolbar, "field 'cusToolbar'", CusToolbar.class);
        // iv_call gets a listener but no activity field.
        ivCallView = Utils.findRequiredView(source, R.id.iv_call, "method 'onViewClicked'");
        ivCallView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is null only after a previous unbind, so a second call throws before any field is
        // touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.rivAvatar = null;
        target.tvDriverNick = null;
        target.tvDriverPlate = null;
        target.tvDriverCompany = null;
        target.ivSelectWechat = null;
        target.ivSelectAlipay = null;
        target.etAmount = null;
        target.llInputLayout = null;
        target.tvCoupon = null;
        target.tvConfirmPay = null;
        target.viewLine = null;
        target.llCoupon = null;
        target.cusToolbar = null;

        // Each of the five listeners is removed, so the views no longer reach the activity through
        // their anonymous listener classes.
        ivSelectWechatView.setOnClickListener(null);
        ivSelectWechatView = null;
        ivSelectAlipayView.setOnClickListener(null);
        ivSelectAlipayView = null;
        tvConfirmPayView.setOnClickListener(null);
        tvConfirmPayView = null;
        llCouponView.setOnClickListener(null);
        llCouponView = null;
        ivCallView.setOnClickListener(null);
        ivCallView = null;

        // Cleared last, which marks the binding as released for the check above.
        this.target = null;
    }
}
