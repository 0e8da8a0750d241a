/*
 * Binds the invite screen's views into an activity of type T: the constructor looks up the toolbar
 * and logo image and stores them in the target's fields, then finds four clickable layouts and
 * sends each of their clicks to target.onViewClicked. The layout references are kept only so
 * unbind can later detach their listeners. The constructor runs first, then unbind once; a second
 * unbind throws because target is already null by then.
 */
package com.velmelio.WQTaxi.mvp.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velmelio.WQTaxi.R;
import com.velmelio.WQTaxi.ui.CusToolbar;

public class InviteFriendActivity_ViewBinding<T extends InviteFriendActivity> implements Unbinder {
  protected T target;

  private View llFriendView;

  private View llCircleView;

  private View llSmsView;

  private View llCodeView;

  @UiThread
  public InviteFriendActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.cusToolbar = Utils.findRequiredViewAsType(source, R.id.cus_toolbar, "field 'cusToolbar'", CusToolbar.class);
    target.ivInviteLogo = Utils.findRequiredViewAsType(source, R.id.iv_invite_logo, "field 'ivInviteLogo'", ImageView.class);
    // findRequiredView throws if the bound view lacks this id, so all four layout ids must exist;
    // the description string names the method in that error.
    view = Utils.findRequiredView(source, R.id.ll_friend, "method 'onViewClicked'");
    llFriendView = view;
    // The debouncing listener drops a second click that arrives before its re-enable task runs on
    // the main thread, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_circle, "method 'onViewClicked'");
    llCircleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sms, "method 'onViewClicked'");
    llSmsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_code, "method 'onViewClicked'");
    llCodeView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cusToolbar = null;
    target.ivInviteLogo = null;

    llFriendView.setOnClickListener(null);
    llFriendView = null;
    llCircleView.setOnClickListener(null);
    llCircleView = null;
    llSmsView.setOnClickListener(null);
    llSmsView = null;
    llCodeView.setOnClickListener(null);
    llCodeView = null;

    this.target = null;
  }
}
