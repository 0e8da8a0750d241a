/*
 * Connects a MergeRouteActivity to its layout. The constructor stores the radio group and list
 * view in the target's fields and gives the back and menu views debouncing listeners that call
 * onViewClicked. unbind clears the fields and listeners and drops the target, and it throws if
 * called a second time.
 */
package com.velmelio.WQTaxi.mvp.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velmelio.WQTaxi.R;

public class MergeRouteActivity_ViewBinding<T extends MergeRouteActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can detach the listeners; the target has no fields for these views.
   */
  private View llBackView;

  private View llMenuView;

  @UiThread
  public MergeRouteActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.rgRoute = Utils.findRequiredViewAsType(source, R.id.rg_route, "field 'rgRoute'", RadioGroup.class);
    target.lvRoute = Utils.findRequiredViewAsType(source, R.id.lv_route, "field 'lvRoute'", ListView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
    llBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_menu, "method 'onViewClicked'");
    llMenuView = view;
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
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rgRoute = null;
    target.lvRoute = null;

    // Removing each listener drops its captured reference to the target.
    llBackView.setOnClickListener(null);
    llBackView = null;
    llMenuView.setOnClickListener(null);
    llMenuView = null;

    this.target = null;
  }
}
