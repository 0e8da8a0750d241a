/*
 * Binds CouponActivity's five view fields from a root view by id and routes clicks on ll_menu and
 * ll_back to onViewClicked. The constructor must run before those fields are used. unbind undoes
 * both steps, nulling the fields and detaching the listeners.
 */
package com.velmelio.WQTaxi.mvp.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velmelio.WQTaxi.R;
import com.velmelio.WQTaxi.ui.refresh.SwipeRefreshLayout;

public class CouponActivity_ViewBinding<T extends CouponActivity> implements Unbinder {

  protected T target;

  private View llBackView;
  private View llMenuView;

  @UiThread
  public CouponActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.lvCoupon = Utils.findRequiredViewAsType(source, R.id.lv_coupon, "field 'lvCoupon'", ListView.class);
    target.srlLayout = Utils.findRequiredViewAsType(source, R.id.srl_layout, "field 'srlLayout'", SwipeRefreshLayout.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    // ll_menu is both a field and a click target, so it is found once, cast, and kept in
    // llMenuView for unbinding.
    view = Utils.findRequiredView(source, R.id.ll_menu, "field 'llMenu' and method 'onViewClicked'");
    target.llMenu = Utils.castView(view, R.id.ll_menu, "field 'llMenu'", LinearLayout.class);
    llMenuView = view;
    // DebouncingOnClickListener is ButterKnife's listener that drops clicks arriving too close
    // together.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // ll_back has no field, only the click handler, so the view is kept solely to remove its
    // listener later.
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
    llBackView = view;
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
    // A second unbind throws, because target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lvCoupon = null;
    target.srlLayout = null;
    target.tvState = null;
    target.llMenu = null;
    target.tvTitle = null;

    llMenuView.setOnClickListener(null);
    llMenuView = null;
    llBackView.setOnClickListener(null);
    llBackView = null;

    this.target = null;
  }
}
