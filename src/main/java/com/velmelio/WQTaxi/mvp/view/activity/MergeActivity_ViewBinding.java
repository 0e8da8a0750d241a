/*
 * Connects a MergeActivity to its layout. The constructor looks up each view under the given
 * source view by resource id and stores it in the matching field of the target. Six clickable
 * views get a listener that forwards to the target's onViewClicked. unbind reverses this by
 * nulling every field it set, detaching those six listeners and dropping the target. It can
 * therefore run only once per binding, and a second call throws. The constructor must run on the
 * UI thread once the layout holding these ids exists under source.
 */
package com.velmelio.WQTaxi.mvp.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velmelio.WQTaxi.R;

public class MergeActivity_ViewBinding<T extends MergeActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here to detect that the bindings were
   * already cleared.
   */
  protected T target;

  /**
   * References to the views that get click listeners, kept only so unbind can remove those
   * listeners; the back and menu views have no field on the target, so these are the sole handles
   * to them.
   */
  private View llTimeLayoutView;

  private View llPersonLayoutView;

  private View llSmallLayoutView;

  private View tvSubmitView;

  private View llBackView;

  private View llMenuView;

  @UiThread
  public MergeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent from source or the view is not of the
    // requested class; the quoted text names the field in that error.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvNick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tvNick'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvStartAddr = Utils.findRequiredViewAsType(source, R.id.tv_start_addr, "field 'tvStartAddr'", TextView.class);
    target.tvEndAddr = Utils.findRequiredViewAsType(source, R.id.tv_end_addr, "field 'tvEndAddr'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvPerson = Utils.findRequiredViewAsType(source, R.id.tv_person, "field 'tvPerson'", TextView.class);
    target.tvSmall = Utils.findRequiredViewAsType(source, R.id.tv_small, "field 'tvSmall'", TextView.class);
    target.ivWait = Utils.findRequiredViewAsType(source, R.id.iv_wait, "field 'ivWait'", ImageView.class);
    target.tvWaitTitle = Utils.findRequiredViewAsType(source, R.id.tv_wait_title, "field 'tvWaitTitle'", TextView.class);
    target.tvWaitTime = Utils.findRequiredViewAsType(source, R.id.tv_wait_time, "field 'tvWaitTime'", TextView.class);
    target.llWait = Utils.findRequiredViewAsType(source, R.id.ll_wait, "field 'llWait'", LinearLayout.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvRule = Utils.findRequiredViewAsType(source, R.id.tv_rule, "field 'tvRule'", TextView.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.rlSubmit = Utils.findRequiredViewAsType(source, R.id.rl_submit, "field 'rlSubmit'", LinearLayout.class);
    target.rlBar = Utils.findRequiredViewAsType(source, R.id.rl_bar, "field 'rlBar'", RelativeLayout.class);
    View view;
    // Views that are both a field and a click source are fetched once untyped and then cast, so
    // the same instance ends up in the field and receives the listener.
    view = Utils.findRequiredView(source, R.id.ll_time_layout, "field 'llTimeLayout' and method 'onViewClicked'");
    target.llTimeLayout = Utils.castView(view, R.id.ll_time_layout, "field 'llTimeLayout'", LinearLayout.class);
    llTimeLayoutView = view;
    // The debouncing listener ignores further clicks until the pending one has been handled, so a
    // fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every clickable view routes to this same handler, which has to tell the views apart by
        // their id.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_person_layout, "field 'llPersonLayout' and method 'onViewClicked'");
    target.llPersonLayout = Utils.castView(view, R.id.ll_person_layout, "field 'llPersonLayout'", LinearLayout.class);
    llPersonLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_small_layout, "field 'llSmallLayout' and method 'onViewClicked'");
    target.llSmallLayout = Utils.castView(view, R.id.ll_small_layout, "field 'llSmallLayout'", LinearLayout.class);
    llSmallLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onViewClicked'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    tvSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Only a listener is bound here; the target has no field for this view.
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
    // Guards against a repeated unbind, since the fields and listener references below would
    // already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.tvNick = null;
    target.tvPhone = null;
    target.tvStartAddr = null;
    target.tvEndAddr = null;
    target.tvTime = null;
    target.tvPerson = null;
    target.tvSmall = null;
    target.ivWait = null;
    target.tvWaitTitle = null;
    target.tvWaitTime = null;
    target.llWait = null;
    target.tvPrice = null;
    target.tvRule = null;
    target.llContent = null;
    target.rlSubmit = null;
    target.rlBar = null;
    target.llTimeLayout = null;
    target.llPersonLayout = null;
    target.llSmallLayout = null;
    target.ivArrow = null;
    target.tvSubmit = null;

    // Each listener captured the target, so clearing it stops these views from keeping the
    // activity reachable after unbind.
    llTimeLayoutView.setOnClickListener(null);
    llTimeLayoutView = null;
    llPersonLayoutView.setOnClickListener(null);
    llPersonLayoutView = null;
    llSmallLayoutView.setOnClickListener(null);
    llSmallLayoutView = null;
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
    llBackView.setOnClickListener(null);
    llBackView = null;
    llMenuView.setOnClickListener(null);
    llMenuView = null;

    // Marks this binding as cleared for the check at the top of unbind.
    this.target = null;
  }
}
