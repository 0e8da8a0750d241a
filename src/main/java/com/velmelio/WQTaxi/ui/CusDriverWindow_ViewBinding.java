/*
 * Connects CusDriverWindow's view fields to the children of a source view by id, and sends taps on
 * the traffic, location, call and pay views to target.onViewClicked. The constructor does all the
 * lookups and listener setup in one pass. unbind reverses both steps and clears target, so it can
 * succeed only once per binding.
 */
package com.velmelio.WQTaxi.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.velmelio.WQTaxi.R;

/**
 * The generic bound lets a subclass of CusDriverWindow reuse the same field assignments.
 */
public class CusDriverWindow_ViewBinding<T extends CusDriverWindow> implements Unbinder {
    protected T target;

    /**
     * These four views are kept only so unbind can remove their click listeners after the target's
     * fields are cleared.
     */
    private View ivTrafficView;
    private View ivCallView;
    private View ivLocationView;
    private View tvToPayView;

    @UiThread
    public CusDriverWindow_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // For clickable views, the view is looked up untyped, then cast and also kept in a field
        // for later listener removal.
        view = Utils.findRequiredView(source, R.id.iv_traffic, "field 'ivTraffic' and method 'onViewClicked'");
        target.ivTraffic = Utils.castView(view, R.id.iv_traffic, "field 'ivTraffic'", ImageView.class);
        ivTrafficView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_location, "field 'ivLocation' and method 'onViewClicked'");
        target.ivLocation = Utils.castView(view, R.id.iv_location, "field 'ivLocation'", ImageView.class);
        ivLocationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.llTopLayout = Utils.findRequiredViewAsType(source, R.id.ll_top_layout, "field 'llTopLayout'", RelativeLayout.class);
        target.rivAvatar = Utils.findRequiredViewAsType(source, R.id.riv_avatar, "field 'rivAvatar'", RoundedImageView.class);
        target.tvDriverNick = Utils.findRequiredViewAsType(source, R.id.tv_driver_nick, "field 'tvDriverNick'", TextView.class);
        target.tvDriverPlate = Utils.findRequiredViewAsType(source, R.id.tv_driver_plate, "field 'tvDriverPlate'", TextView.class);
        target.tvDriverCompany = Utils.findRequiredViewAsType(source, R.id.tv_driver_company, "field 'tvDriverCompany'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_call, "field 'ivCall' and method 'onViewClicked'");
        target.ivCall = Utils.castView(view, R.id.iv_call, "field 'ivCall'", ImageView.class);
        ivCallView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.llDriverInfo = Utils.findRequiredViewAsType(source, R.id.ll_driver_info, "field 'llDriverInfo'", LinearLayout.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tvDistance'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_to_pay, "field 'tvToPay' and method 'onViewClicked'");
        target.tvToPay = Utils.castView(view, R.id.tv_to_pay, "field 'tvToPay'", TextView.class);
        tvToPayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.llDis = Utils.findRequiredViewAsType(source, R.id.ll_dis, "field 'llDis'", LinearLayout.class);
        target.llInfo = Utils.findRequiredViewAsType(source, R.id.ll_info, "field 'llInfo'", LinearLayout.class);
        target.llAll = Utils.findRequiredViewAsType(source, R.id.ll_all, "field 'llAll'", LinearLayout.class);
        target.flPay = Utils.findRequiredViewAsType(source, R.id.fl_pay, "field 'flPay'", FrameLayout.class);
        // orderTimeLine is declared as a plain View, so it is assigned without a typed cast.
        target.orderTimeLine = Utils.findRequiredView(source, R.id.ll_order_time_line, "field 'orderTimeLine'");
        target.orderTime = Utils.findRequiredViewAsType(source, R.id.ll_order_time, "field 'orderTime'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ivTraffic = null;
        target.ivLocation = null;
        target.llTopLayout = null;
        target.rivAvatar = null;
        target.tvDriverNick = null;
        target.tvDriverPlate = null;
        target.tvDriverCompany = null;
        target.ivCall = null;
        target.llDriverInfo = null;
        target.tvTime = null;
        target.tvDistance = null;
        target.tvToPay = null;
        target.llDis = null;
        target.llInfo = null;
        target.llAll = null;
        target.flPay = null;
        target.orderTimeLine = null;
        target.orderTime = null;

        // The listeners are removed through the saved views, because the target's fields were set
        // to null just above.
        ivTrafficView.setOnClickListener(null);
        ivTrafficView = null;
        ivLocationView.setOnClickListener(null);
        ivLocationView = null;
        ivCallView.setOnClickListener(null);
        ivCallView = null;
        tvToPayView.setOnClickListener(null);
        tvToPayView = null;

        this.target = null;
    }
}
