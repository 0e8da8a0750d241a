/*
 * Binds the settings screen's views to a SettingActivity and routes their clicks to it. The
 * constructor looks up each view in the given source, stores four of them in fields of the target
 * and attaches a debouncing click listener to all eight. Every listener calls the same
 * target.onViewClicked(v), so the activity tells the clicks apart by the view passed in. The
 * binding keeps its own reference to each clicked view so that unbind can detach the listeners and
 * clear the target's fields.
 */
package com.velmelio.WQTaxi.mvp.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velmelio.WQTaxi.R;
import com.velmelio.WQTaxi.ui.CusMenuItem;
import com.velmelio.WQTaxi.ui.CusToolbar;

/**
 * The bound activity; it stays set until unbind runs, and its being null is what marks the
 * bindings as cleared.
 */
public class SettingActivity_ViewBinding<T extends SettingActivity> implements Unbinder {
  protected T target;

  /**
   * Each of these View fields exists only so unbind can remove the listener it was given; none is
   * exposed to the activity.
   */
  private View cmiVersionView;

  private View tvLogoffView;

  private View tvRepentanceView;

  private View llUserGuideView;

  private View llAboutView;

  private View llLegalProvisionsView;

  private View llFeedBackView;

  private View tvLogoutView;

  @UiThread
  public SettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.cusToolbar = Utils.findRequiredViewAsType(source, R.id.cus_toolbar, "field 'cusToolbar'", CusToolbar.class);
    // This view is both stored in a target field and given a listener, so it is found once as a
    // plain View and then cast to CusMenuItem.
    view = Utils.findRequiredView(source, R.id.cmi_version, "field 'cmiVersion' and method 'onViewClicked'");
    target.cmiVersion = Utils.castView(view, R.id.cmi_version, "field 'cmiVersion'", CusMenuItem.class);
    cmiVersionView = view;
    // The listener captures target, so while it stays attached the view keeps the activity
    // reachable; unbind detaches it for that reason.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_logoff, "field 'tvLogoff' and method 'onViewClicked'");
    target.tvLogoff = Utils.castView(view, R.id.tv_logoff, "field 'tvLogoff'", TextView.class);
    tvLogoffView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_repentance, "field 'tvRepentance' and method 'onViewClicked'");
    target.tvRepentance = Utils.castView(view, R.id.tv_repentance, "field 'tvRepentance'", TextView.class);
    tvRepentanceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // From here on the views get only a click listener and no field on the target.
    view = Utils.findRequiredView(source, R.id.ll_user_guide, "method 'onViewClicked'");
    llUserGuideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_about, "method 'onViewClicked'");
    llAboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_legal_provisions, "method 'onViewClicked'");
    llLegalProvisionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_feed_back, "method 'onViewClicked'");
    llFeedBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_logout, "method 'onViewClicked'");
    tvLogoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Must be called at most once per binding.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds this.target already null and fails instead of detaching listeners a
    // second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Only the four views given fields in the constructor are cleared here.
    target.cusToolbar = null;
    target.cmiVersion = null;
    target.tvLogoff = null;
    target.tvRepentance = null;

    cmiVersionView.setOnClickListener(null);
    cmiVersionView = null;
    tvLogoffView.setOnClickListener(null);
    tvLogoffView = null;
    tvRepentanceView.setOnClickListener(null);
    tvRepentanceView = null;
    llUserGuideView.setOnClickListener(null);
    llUserGuideView = null;
    llAboutView.setOnClickListener(null);
    llAboutView = null;
    llLegalProvisionsView.setOnClickListener(null);
    llLegalProvisionsView = null;
    llFeedBackView.setOnClickListener(null);
    llFeedBackView = null;
    tvLogoutView.setOnClickListener(null);
    tvLogoutView = null;

    // Cleared last, so an exception in the steps above leaves the binding looking still bound.
    this.target = null;
  }
}
