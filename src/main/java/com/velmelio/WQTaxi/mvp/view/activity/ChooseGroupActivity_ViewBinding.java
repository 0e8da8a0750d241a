/*
 * Butter Knife binding for ChooseGroupActivity. It fills the toolbar and the three option layouts
 * from source and routes clicks on the three layouts to onViewClicked through debouncing
 * listeners. References to those layouts are kept so unbind can remove the listeners after nulling
 * the activity's fields. unbind works once: it nulls target last, and a second call throws.
 */
package com.velmelio.WQTaxi.mvp.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velmelio.WQTaxi.R;
import com.velmelio.WQTaxi.ui.CusToolbar;

public class ChooseGroupActivity_ViewBinding<T extends ChooseGroupActivity> implements Unbinder {
  protected T target;

  private View llTwoView;

  private View llThreeView;

  private View llFourView;

  @UiThread
  public ChooseGroupActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The toolbar gets no listener here; its back click is handled by the CusToolbar listener set
    // in initData.
    target.cusToolbar = Utils.findRequiredViewAsType(source, R.id.cus_toolbar, "field 'cusToolbar'", CusToolbar.class);
    view = Utils.findRequiredView(source, R.id.ll_two, "field 'llTwo' and method 'onViewClicked'");
    target.llTwo = Utils.castView(view, R.id.ll_two, "field 'llTwo'", LinearLayout.class);
    llTwoView = view;
    // Debouncing stops a rapid double tap from calling onViewClicked twice, and with it setResult
    // and finish.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_three, "field 'llThree' and method 'onViewClicked'");
    target.llThree = Utils.castView(view, R.id.ll_three, "field 'llThree'", LinearLayout.class);
    llThreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_four, "field 'llFour' and method 'onViewClicked'");
    target.llFour = Utils.castView(view, R.id.ll_four, "field 'llFour'", LinearLayout.class);
    llFourView = view;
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
    // Guards against a repeated unbind, since target is set to null only at the end of a
    // successful one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cusToolbar = null;
    target.llTwo = null;
    target.llThree = null;
    target.llFour = null;

    llTwoView.setOnClickListener(null);
    llTwoView = null;
    llThreeView.setOnClickListener(null);
    llThreeView = null;
    llFourView.setOnClickListener(null);
    llFourView = null;

    this.target = null;
  }
}
