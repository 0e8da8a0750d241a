/*
 * Connects CommonAddressActivity to its layout: the constructor looks up each required view by id,
 * stores it in the activity's matching field, and routes taps on the home and company address rows
 * to onViewClicked. unbind undoes all of this and may be called only once per binding.
 */
package com.velmelio.WQTaxi.mvp.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velmelio.WQTaxi.R;
import com.velmelio.WQTaxi.ui.CusToolbar;

/**
 * 常用地址
 */

public class CommonAddressActivity_ViewBinding<T extends CommonAddressActivity> implements Unbinder {
    /**
     * The activity whose fields are filled; set to null by unbind, which is how a second unbind is
     * detected.
     */
    protected T target;

    /**
     * The two clickable rows are kept here only so unbind can remove their listeners, because the
     * activity has no fields for them.
     */
    private View llHomeAddressView;

    private View llCompanyAddressView;

    @UiThread
    public CommonAddressActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when the id is absent from source or the view has another
        // type, and names the field in the message.
        target.cusToolbar = Utils.findRequiredViewAsType(source, R.id.cus_toolbar, "field 'cusToolbar'", CusToolbar.class);
        target.tvHomeAddress = Utils.findRequiredViewAsType(source, R.id.tv_home_address, "field 'tvHomeAddress'", TextView.class);
        target.tvHomeName = Utils.findRequiredViewAsType(source, R.id.tv_home_name, "field 'tvHomeName'", TextView.class);
        target.tvCompanyName = Utils.findRequiredViewAsType(source, R.id.tv_company_name, "field 'tvCompanyName'", TextView.class);
        target.tvCompanyAddress = Utils.findRequiredViewAsType(source, R.id.tv_company_address, "field 'tvCompanyAddress'", TextView.class);
        target.llAll = Utils.findRequiredViewAsType(source, R.id.ll_all, "field 'llAll'", LinearLayout.class);
        target.llHome = Utils.findRequiredViewAsType(source, R.id.ll_home, "field 'llHome'", LinearLayout.class);
        target.llCompany = Utils.findRequiredViewAsType(source, R.id.ll_company, "field 'llCompany'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.ll_home_address, "method 'onViewClicked'");
        llHomeAddressView = view;
        // A debouncing listener drops a repeat tap that arrives right after one it just handled,
        // so a quick double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_company_address, "method 'onViewClicked'");
        llCompanyAddressView = view;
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
        // A second call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.cusToolbar = null;
        target.tvHomeAddress = null;
        target.tvHomeName = null;
        target.tvCompanyName = null;
        target.tvCompanyAddress = null;
        target.llAll = null;
        target.llHome = null;
        target.llCompany = null;

        // Removing the listeners drops the rows' references to the activity before the stored
        // views are released.
        llHomeAddressView.setOnClickListener(null);
        llHomeAddressView = null;
        llCompanyAddressView.setOnClickListener(null);
        llCompanyAddressView = null;

        this.target = null;
    }
}
