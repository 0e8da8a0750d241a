/*
 * Binds DispatchFragment's two views by id into its package-visible fields when constructed,
 * failing through findRequiredViewAsType if either view is missing or of another type, and clears
 * both fields again on unbind.
 */
package com.velmelio.WQTaxi.business.dispatch.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velmelio.WQTaxi.R;
import com.velmelio.WQTaxi.ui.CusDriverWindow;

public class DispatchFragment_ViewBinding<T extends DispatchFragment> implements Unbinder {
  protected T target;

  @UiThread
  public DispatchFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.flBottom = Utils.findRequiredViewAsType(source, R.id.fl_bottom, "field 'flBottom'", FrameLayout.class);
    target.dispatchCusDriverView = Utils.findRequiredViewAsType(source, R.id.cus_driver_window, "field 'dispatchCusDriverView'", CusDriverWindow.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is nulled on the first unbind, so any second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flBottom = null;
    target.dispatchCusDriverView = null;
  }
}
