/*
 * Binds the login screen's views into a LoginActivity target: six views are looked up and stored
 * in its fields, and four of them (the send-code and login buttons plus the two agreement links)
 * have their clicks sent to target.onViewClicked. The four clickable views are also kept here so
 * that unbind can remove their listeners. unbind clears every field it set and then the target, so
 * it works once and throws on a second call.
 */
package com.velmelio.WQTaxi.mvp.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velmelio.WQTaxi.R;
import com.velmelio.WQTaxi.ui.CusToolbar;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  private View tvVerifyCodeView;

  private View tvLoginView;

  private View tvProtocolView;

  private View tvPrivacyAgreementView;

  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etVerifyCode = Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'etVerifyCode'", EditText.class);
    // The send-code view is both a field and a click target, so it is found once, cast to TextView
    // for the field and reused for the listener; a missing id or a view of another type throws.
    view = Utils.findRequiredView(source, R.id.tv_verify_code, "field 'tvVerifyCode' and method 'onViewClicked'");
    target.tvVerifyCode = Utils.castView(view, R.id.tv_verify_code, "field 'tvVerifyCode'", TextView.class);
    tvVerifyCodeView = view;
    // Clicks are debounced: a second click that arrives before the re-enable task posted to the
    // main thread runs is dropped, which guards the same double tap that LoginActivity's
    // setClickable calls also block.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onViewClicked'");
    target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'", TextView.class);
    tvLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.cusToolbar = Utils.findRequiredViewAsType(source, R.id.cus_toolbar, "field 'cusToolbar'", CusToolbar.class);
    target.cbReadRule = Utils.findRequiredViewAsType(source, R.id.cb_read_rule, "field 'cbReadRule'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_protocol, "method 'onViewClicked'");
    tvProtocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_privacy_agreement, "method 'onViewClicked'");
    tvPrivacyAgreementView = view;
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

    target.etPhone = null;
    target.etVerifyCode = null;
    target.tvVerifyCode = null;
    target.tvLogin = null;
    target.cusToolbar = null;
    target.cbReadRule = null;

    // Removing the listeners drops their references to the target activity, which each anonymous
    // listener captured in the constructor.
    tvVerifyCodeView.setOnClickListener(null);
    tvVerifyCodeView = null;
    tvLoginView.setOnClickListener(null);
    tvLoginView = null;
    tvProtocolView.setOnClickListener(null);
    tvProtocolView = null;
    tvPrivacyAgreementView.setOnClickListener(null);
    tvPrivacyAgreementView = null;

    this.target = null;
  }
}
