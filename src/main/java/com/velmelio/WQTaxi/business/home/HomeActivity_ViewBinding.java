/*
 * Connects the activity's three view fields to their views by id and clears them again on unbind.
 * The constructor looks up the root layout, map view and toolbar by id, and a missing or mistyped
 * view makes the lookup throw. unbind nulls the fields and the target, so a second call throws
 * IllegalStateException.
 */
package com.velmelio.WQTaxi.business.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.velmelio.WQTaxi.R;
import com.velmelio.WQTaxi.business.home.home.CusHomeNavView;

public class HomeActivity_ViewBinding<T extends HomeActivity> implements Unbinder {
  protected T target;

  @UiThread
  public HomeActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", FrameLayout.class);
    target.mapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mapView'", MapView.class);
    target.cusToolbar = Utils.findRequiredViewAsType(source, R.id.cus_toolbar, "field 'cusToolbar'", CusHomeNavView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rootLayout = null;
    target.mapView = null;
    target.cusToolbar = null;

    this.target = null;
  }
}
