/*
 * ButterKnife binder for CusDispatchBottomView. The constructor finds each required child view in
 * source by id, checks its type and stores it in the matching field of target. unbind sets those
 * fields to null and drops target, so it can run only once.
 */
package com.velmelio.WQTaxi.business.dispatch.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velmelio.WQTaxi.R;

public class CusDispatchBottomView_ViewBinding<T extends CusDispatchBottomView> implements Unbinder {
  /**
   * Holds the bound view until unbind; null afterwards marks the bindings as cleared.
   */
  protected T target;

  @UiThread
  public CusDispatchBottomView_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has another type, naming the
    // quoted field in its message.
    target.llReserveTime = Utils.findRequiredViewAsType(source, R.id.ll_reserve_time, "field 'llReserveTime'", LinearLayout.class);
    target.llDownTime = Utils.findRequiredViewAsType(source, R.id.ll_down_time, "field 'llDownTime'", LinearLayout.class);
    target.tvSecond = Utils.findRequiredViewAsType(source, R.id.tv_second, "field 'tvSecond'", TextView.class);
    target.tvWhereStart = Utils.findRequiredViewAsType(source, R.id.tv_where_start, "field 'tvWhereStart'", TextView.class);
    target.tvWhereEnd = Utils.findRequiredViewAsType(source, R.id.tv_where_end, "field 'tvWhereEnd'", TextView.class);
    target.tvReverseDate = Utils.findRequiredViewAsType(source, R.id.tv_reverse_date, "field 'tvReverseDate'", TextView.class);
    target.llwhereend = Utils.findRequiredViewAsType(source, R.id.ll_where_end, "field 'llwhereend'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llReserveTime = null;
    target.llDownTime = null;
    target.tvSecond = null;
    target.tvWhereStart = null;
    target.tvWhereEnd = null;
    target.tvReverseDate = null;
    target.llwhereend = null;

    // Clearing target releases the view and arms the guard above.
    this.target = null;
  }
}
