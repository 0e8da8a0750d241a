/*
 * Butter Knife binding for CancelReasonActivity. The constructor finds each annotated view in
 * source, casts it into the activity's fields and routes clicks on the three reason views and the
 * submit view to onViewClicked through debouncing listeners. Those four clickable views are also
 * kept in private fields so unbind can remove their listeners after nulling the activity's fields.
 * unbind clears target last, so a second call throws.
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

public class CancelReasonActivity_ViewBinding<T extends CancelReasonActivity> implements Unbinder {
  protected T target;

  private View tvReason1View;

  private View llReason2View;

  private View tvReason3View;

  private View tvSubmitView;

  @UiThread
  public CancelReasonActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view has a different
    // type; the quoted text names the field in that error.
    target.cusToolbar = Utils.findRequiredViewAsType(source, R.id.cus_toolbar, "field 'cusToolbar'", CusToolbar.class);
    view = Utils.findRequiredView(source, R.id.tv_reason_1, "field 'tvReason1' and method 'onViewClicked'");
    target.tvReason1 = Utils.castView(view, R.id.tv_reason_1, "field 'tvReason1'", TextView.class);
    tvReason1View = view;
    // The debouncing listener suppresses repeated clicks in quick succession, so a fast double tap
    // reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_reason_2, "field 'llReason2' and method 'onViewClicked'");
    target.llReason2 = Utils.castView(view, R.id.ll_reason_2, "field 'llReason2'", LinearLayout.class);
    llReason2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Both inner texts of the second reason are bound without listeners; only the enclosing
    // ll_reason_2 is wired for clicks.
    target.tvReason21 = Utils.findRequiredViewAsType(source, R.id.tv_reason_2_1, "field 'tvReason21'", TextView.class);
    target.tvReason22 = Utils.findRequiredViewAsType(source, R.id.tv_reason_2_2, "field 'tvReason22'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_reason_3, "field 'tvReason3' and method 'onViewClicked'");
    target.tvReason3 = Utils.castView(view, R.id.tv_reason_3, "field 'tvReason3'", TextView.class);
    tvReason3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onViewClicked'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    tvSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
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
    // target is nulled at the end of this method, so this check makes any second unbind call fail
    // loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cusToolbar = null;
    target.tvReason1 = null;
    target.llReason2 = null;
    target.tvReason21 = null;
    target.tvReason22 = null;
    target.tvReason3 = null;
    target.tvSubmit = null;

    // Detaching each listener drops the anonymous listener that holds target, so the views no
    // longer keep the activity reachable.
    tvReason1View.setOnClickListener(null);
    tvReason1View = null;
    llReason2View.setOnClickListener(null);
    llReason2View = null;
    tvReason3View.setOnClickListener(null);
    tvReason3View = null;
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;

    this.target = null;
  }
}
