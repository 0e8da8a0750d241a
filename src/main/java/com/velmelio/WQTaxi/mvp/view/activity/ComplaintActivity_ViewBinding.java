/*
 * Connects ComplaintActivity to its layout: the constructor stores each required view in the
 * activity's matching field and routes taps on the submit button and the call icon to
 * onViewClicked. unbind clears those fields and listeners and may run only once.
 */
package com.velmelio.WQTaxi.mvp.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.velmelio.WQTaxi.R;
import com.velmelio.WQTaxi.ui.CusToolbar;

/**
 * 投诉
 */

public class ComplaintActivity_ViewBinding<T extends ComplaintActivity> implements Unbinder {
    protected T target;

    /**
     * The call icon has no field in the activity, so this reference exists only for removing its
     * listener in unbind.
     */
    private View ivCallView;

    /**
     * Kept separately from target.tvSubmit so unbind can still detach its listener after that
     * field has been nulled.
     */
    private View tvSubmitView;

    @UiThread
    public ComplaintActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.cusToolbar = Utils.findRequiredViewAsType(source, R.id.cus_toolbar, "field 'cusToolbar'", CusToolbar.class);
        target.rivAvatar = Utils.findRequiredViewAsType(source, R.id.riv_avatar, "field 'rivAvatar'", RoundedImageView.class);
        target.tvDriverNick = Utils.findRequiredViewAsType(source, R.id.tv_driver_nick, "field 'tvDriverNick'", TextView.class);
        target.tvDriverPlate = Utils.findRequiredViewAsType(source, R.id.tv_driver_plate, "field 'tvDriverPlate'", TextView.class);
        target.tvDriverCompany = Utils.findRequiredViewAsType(source, R.id.tv_driver_company, "field 'tvDriverCompany'", TextView.class);
        target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
        // tv_submit is both a field and a click target, so it is looked up once and then cast, and
        // castView throws if it is not a TextView.
        view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onViewClicked'");
        target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
        tvSubmitView = view;
        // The debouncing listener drops a repeat tap that follows right after a handled one, so a
        // quick double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.rbStar = Utils.findRequiredViewAsType(source, R.id.rb_star, "field 'rbStar'", RatingBar.class);
        view = Utils.findRequiredView(source, R.id.iv_call, "method 'onViewClicked'");
        ivCallView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // A second call throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.cusToolbar = null;
        target.rivAvatar = null;
        target.tvDriverNick = null;
        target.tvDriverPlate = null;
        target.tvDriverCompany = null;
        target.etContent = null;
        target.tvSubmit = null;
        target.rbStar = null;

        // The listeners are removed through the references held here, because the activity's own
        // field for this view was nulled above.
        tvSubmitView.setOnClickListener(null);
        tvSubmitView = null;
        ivCallView.setOnClickListener(null);
        ivCallView = null;

        this.target = null;
    }
}
