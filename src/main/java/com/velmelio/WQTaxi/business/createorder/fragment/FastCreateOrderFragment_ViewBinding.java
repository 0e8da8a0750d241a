/*
 * Connects FastCreateOrderFragment's two annotated fields to views in the inflated layout and
 * clears them on unbind; ButterKnife.bind creates it.
 */
package com.velmelio.WQTaxi.business.createorder.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velmelio.WQTaxi.R;

public class FastCreateOrderFragment_ViewBinding<T extends FastCreateOrderFragment> implements Unbinder {
  protected T target;

  @UiThread
  public FastCreateOrderFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, so a layout
    // change fails at bind time.
    target.flBottom = Utils.findRequiredViewAsType(source, R.id.fl_bottom, "field 'flBottom'", FrameLayout.class);
    target.tvTipInfo = Utils.findRequiredViewAsType(source, R.id.tv_tipinfo, "field 'tvTipInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first clears target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.flBottom = null;
    target.tvTipInfo = null;

    this.target = null;
  }
}
