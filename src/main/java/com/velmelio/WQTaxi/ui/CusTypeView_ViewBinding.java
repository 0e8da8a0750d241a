/*
 * Binds the two option labels and the background view of a CusTypeView found under source, and
 * sends clicks on both labels to the same target.onViewClicked, which has to tell them apart by
 * the view it receives. unbind undoes this once: it clears the fields and detaches the listeners.
 */
package com.velmelio.WQTaxi.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velmelio.WQTaxi.R;

public class CusTypeView_ViewBinding<T extends CusTypeView> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can still reach the view and remove its listener after the target field is
   * cleared.
   */
  private View tvNowView;

  private View tvBookView;

  @UiThread
  public CusTypeView_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_Now, "field 'tvNow' and method 'onViewClicked'");
    target.tvNow = Utils.castView(view, R.id.tv_Now, "field 'tvNow'", TextView.class);
    tvNowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_Book, "field 'tvBook' and method 'onViewClicked'");
    target.tvBook = Utils.castView(view, R.id.tv_Book, "field 'tvBook'", TextView.class);
    tvBookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.viewBg = Utils.findRequiredView(source, R.id.view_bg, "field 'viewBg'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here instead of touching cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvNow = null;
    target.tvBook = null;
    target.viewBg = null;

    // The anonymous listeners capture target, so removing them stops the view from referencing it.
    tvNowView.setOnClickListener(null);
    tvNowView = null;
    tvBookView.setOnClickListener(null);
    tvBookView = null;

    this.target = null;
  }
}
