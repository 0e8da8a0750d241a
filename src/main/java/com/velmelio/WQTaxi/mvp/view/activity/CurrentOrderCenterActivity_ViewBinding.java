/*
 * Binds the four views of CurrentOrderCenterActivity by id into its fields when constructed, and
 * unbind clears those fields and the stored target. A second unbind throws IllegalStateException,
 * because the target is already null.
 */
package com.velmelio.WQTaxi.mvp.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velmelio.WQTaxi.R;
import com.velmelio.WQTaxi.ui.CusToolbar;
import com.velmelio.WQTaxi.ui.refresh.SwipeRefreshLayout;

public class CurrentOrderCenterActivity_ViewBinding<T extends CurrentOrderCenterActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CurrentOrderCenterActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception if the id is missing from the layout or the
    // view has another type, naming the field in the message.
    target.cusToolbar = Utils.findRequiredViewAsType(source, R.id.cus_toolbar, "field 'cusToolbar'", CusToolbar.class);
    target.rvOrder = Utils.findRequiredViewAsType(source, R.id.rv_order, "field 'rvOrder'", RecyclerView.class);
    target.srlLayout = Utils.findRequiredViewAsType(source, R.id.srl_layout, "field 'srlLayout'", SwipeRefreshLayout.class);
    target.llCenter = Utils.findRequiredViewAsType(source, R.id.ll_center, "field 'llCenter'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cusToolbar = null;
    target.rvOrder = null;
    target.srlLayout = null;
    target.llCenter = null;

    this.target = null;
  }
}
