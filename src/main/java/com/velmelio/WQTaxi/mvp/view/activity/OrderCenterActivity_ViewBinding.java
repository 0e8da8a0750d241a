/*
 * Fills the activity's three bound fields by looking up their views by id in source, and unbind
 * sets them back to null. It also clears its target, so a second unbind throws
 * IllegalStateException.
 */
package com.velmelio.WQTaxi.mvp.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velmelio.WQTaxi.R;
import com.velmelio.WQTaxi.ui.CusToolbar;
import com.velmelio.WQTaxi.ui.refresh.SwipeRefreshLayout;

public class OrderCenterActivity_ViewBinding<T extends OrderCenterActivity> implements Unbinder {
  protected T target;

  @UiThread
  public OrderCenterActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup requires the view to exist with that id and type; the quoted field name is used
    // in the error message if it does not.
    target.cusToolbar = Utils.findRequiredViewAsType(source, R.id.cus_toolbar, "field 'cusToolbar'", CusToolbar.class);
    target.rvOrder = Utils.findRequiredViewAsType(source, R.id.rv_order, "field 'rvOrder'", RecyclerView.class);
    target.srlLayout = Utils.findRequiredViewAsType(source, R.id.srl_layout, "field 'srlLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cusToolbar = null;
    target.rvOrder = null;
    target.srlLayout = null;

    this.target = null;
  }
}
