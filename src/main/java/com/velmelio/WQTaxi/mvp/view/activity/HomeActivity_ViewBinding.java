/*
 * Connects HomeActivity's fields to the views of its layout and sends clicks on the ll_current row
 * to the activity's onViewClicked. The constructor fills every field from the source view.
 * unbind() undoes that work: it clears those fields, removes the click listener and drops its own
 * reference to the activity, so it can succeed only once.
 */
package com.velmelio.WQTaxi.mvp.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.velmelio.WQTaxi.R;
import com.velmelio.WQTaxi.ui.CusDriverWindow;
import com.velmelio.WQTaxi.ui.CusToolbar;

public class HomeActivity_ViewBinding<T extends HomeActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind() can remove the click listener set on this view; the activity's own
   * llCurrent field is cleared there too.
   */
  private View llCurrentView;

  @UiThread
  public HomeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from source or the view has another class, and the
    // quoted text names the field in the message.
    target.mapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mapView'", MapView.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
    target.ivMarker = Utils.findRequiredViewAsType(source, R.id.iv_marker, "field 'ivMarker'", ImageView.class);
    target.cusDriverWindow = Utils.findRequiredViewAsType(source, R.id.cus_driver_window, "field 'cusDriverWindow'", CusDriverWindow.class);
    target.cusToolbar = Utils.findRequiredViewAsType(source, R.id.cus_toolbar, "field 'cusToolbar'", CusToolbar.class);
    target.flBottom = Utils.findRequiredViewAsType(source, R.id.fl_bottom, "field 'flBottom'", FrameLayout.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_current, "field 'llCurrent' and method 'onViewClicked'");
    target.llCurrent = Utils.castView(view, R.id.ll_current, "field 'llCurrent'", LinearLayout.class);
    llCurrentView = view;
    // The debouncing listener drops clicks on debounced views until the main thread has run the
    // re-enable it posts after a click, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvCurrent = Utils.findRequiredViewAsType(source, R.id.tv_current, "field 'tvCurrent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind() finds target null and throws instead of touching views it no longer holds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mapView = null;
    target.ivArrow = null;
    target.ivMarker = null;
    target.cusDriverWindow = null;
    target.cusToolbar = null;
    target.flBottom = null;
    target.pb = null;
    target.rootLayout = null;
    target.llCurrent = null;
    target.tvCurrent = null;

    llCurrentView.setOnClickListener(null);
    llCurrentView = null;

    this.target = null;
  }
}
