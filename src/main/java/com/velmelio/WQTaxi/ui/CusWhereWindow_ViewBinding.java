/*
 * Looks up twenty views of a CusWhereWindow under source, type-checks each and stores it in the
 * matching target field. Six of them (the reserve-time, start and end rows, the call-car button
 * and the traffic and location icons) get a debouncing listener that calls target.onClick, where
 * the view id picks the action. unbind reverses this exactly once: it clears all target fields,
 * removes the six listeners and drops the target.
 */
package com.velmelio.WQTaxi.ui;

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

public class CusWhereWindow_ViewBinding<T extends CusWhereWindow> implements Unbinder {
  /**
   * Set to null by unbind; null here marks the bindings as already cleared.
   */
  protected T target;

  /**
   * These six private fields keep the clickable views so unbind can still remove their listeners
   * after the target's own fields have been cleared.
   */
  private View ivTrafficView;

  private View llReserveTimeView;

  private View llWhereStartView;

  private View llWhereEndView;

  private View ivLocationView;

  private View tvCallCarView;

  /**
   * Must run on the UI thread after the panel's layout has been inflated into source, since every
   * lookup is required and fails when its id is missing.
   */
  @UiThread
  public CusWhereWindow_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description text names the field and the method and appears in the error raised when the
    // view is absent; castView then checks that the view is a LinearLayout.
    view = Utils.findRequiredView(source, R.id.ll_reserve_time, "field 'llReserveTime' and method 'onClick'");
    target.llReserveTime = Utils.castView(view, R.id.ll_reserve_time, "field 'llReserveTime'", LinearLayout.class);
    llReserveTimeView = view;
    // DebouncingOnClickListener ignores further clicks on any debounced view until the main thread
    // has handled the first, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_where_start, "field 'llWhereStart' and method 'onClick'");
    target.llWhereStart = Utils.castView(view, R.id.ll_where_start, "field 'llWhereStart'", LinearLayout.class);
    llWhereStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_where_end, "field 'llWhereEnd' and method 'onClick'");
    target.llWhereEnd = Utils.castView(view, R.id.ll_where_end, "field 'llWhereEnd'", LinearLayout.class);
    llWhereEndView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views without a click handler are found and cast in one step.
    target.ctvSelectType = Utils.findRequiredViewAsType(source, R.id.ctv_select_type, "field 'ctvSelectType'", CusTypeView.class);
    target.tvWhereStart = Utils.findRequiredViewAsType(source, R.id.tv_where_start, "field 'tvWhereStart'", TextView.class);
    target.tvWhereEnd = Utils.findRequiredViewAsType(source, R.id.tv_where_end, "field 'tvWhereEnd'", TextView.class);
    target.tvReverseDate = Utils.findRequiredViewAsType(source, R.id.tv_reverse_date, "field 'tvReverseDate'", TextView.class);
    target.llPrinceGeneral = Utils.findRequiredViewAsType(source, R.id.ll_prince_general, "field 'llPrinceGeneral'", LinearLayout.class);
    target.llPrinceLayout = Utils.findRequiredViewAsType(source, R.id.ll_prince_layout, "field 'llPrinceLayout'", LinearLayout.class);
    target.tvPrince = Utils.findRequiredViewAsType(source, R.id.tv_prince, "field 'tvPrince'", TextView.class);
    target.tvPrinceTip = Utils.findRequiredViewAsType(source, R.id.tv_prince_tip, "field 'tvPrinceTip'", TextView.class);
    target.tvNoPrince = Utils.findRequiredViewAsType(source, R.id.tv_no_prince, "field 'tvNoPrince'", TextView.class);
    // The call-car button gets the same listener; the panel also toggles its clickability through
    // setCarBtnClickable.
    view = Utils.findRequiredView(source, R.id.tv_call_car, "field 'tvCallCar' and method 'onClick'");
    target.tvCallCar = Utils.castView(view, R.id.tv_call_car, "field 'tvCallCar'", TextView.class);
    tvCallCarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llAnimation = Utils.findRequiredViewAsType(source, R.id.ll_animation, "field 'llAnimation'", LinearLayout.class);
    // viewLineTime is kept as a plain View, so no cast is needed.
    target.viewLineTime = Utils.findRequiredView(source, R.id.view_line_time, "field 'viewLineTime'");
    target.llTopLayout = Utils.findRequiredViewAsType(source, R.id.ll_top_layout, "field 'llTopLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_traffic, "field 'ivTraffic' and method 'onClick'");
    target.ivTraffic = Utils.castView(view, R.id.iv_traffic, "field 'ivTraffic'", ImageView.class);
    ivTrafficView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_location, "field 'ivLocation' and method 'onClick'");
    target.ivLocation = Utils.castView(view, R.id.iv_location, "field 'ivLocation'", ImageView.class);
    ivLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llDownTime = Utils.findRequiredViewAsType(source, R.id.ll_down_time, "field 'llDownTime'", LinearLayout.class);
    target.tvSecond = Utils.findRequiredViewAsType(source, R.id.tv_second, "field 'tvSecond'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this the panel's fields are null, so any panel method that uses them must not run once
    // unbound.
    target.llReserveTime = null;
    target.llWhereStart = null;
    target.llWhereEnd = null;
    target.ctvSelectType = null;
    target.tvWhereStart = null;
    target.tvWhereEnd = null;
    target.tvReverseDate = null;
    target.llPrinceGeneral = null;
    target.llPrinceLayout = null;
    target.tvPrince = null;
    target.tvPrinceTip = null;
    target.tvNoPrince = null;
    target.tvCallCar = null;
    target.llAnimation = null;
    target.viewLineTime = null;
    target.llTopLayout = null;
    target.ivTraffic = null;
    target.ivLocation = null;
    target.llDownTime = null;
    target.tvSecond = null;

    // Each listener holds target, so detaching them stops the views from referencing the panel.
    llReserveTimeView.setOnClickListener(null);
    llReserveTimeView = null;
    llWhereStartView.setOnClickListener(null);
    llWhereStartView = null;
    llWhereEndView.setOnClickListener(null);
    llWhereEndView = null;
    tvCallCarView.setOnClickListener(null);
    tvCallCarView = null;
    ivTrafficView.setOnClickListener(null);
    ivTrafficView = null;
    ivLocationView.setOnClickListener(null);
    ivLocationView = null;

    // Clearing target last is what makes a later unbind call throw.
    this.target = null;
  }
}
