/*
 * Binds and releases the three view fields of CreateOrderFragment. The constructor looks up
 * root_layout, fl_bottom and iv_marker in the source view and casts each to its type, throwing if
 * one is missing. unbind clears those fields and the target reference, so the fragment no longer
 * holds the views.
 */
package com.velmelio.WQTaxi.business.createorder.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velmelio.WQTaxi.R;

public class CreateOrderFragment_ViewBinding<T extends CreateOrderFragment> implements Unbinder {
    protected T target;

    @UiThread
    public CreateOrderFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", FrameLayout.class);
        target.flBottom = Utils.findRequiredViewAsType(source, R.id.fl_bottom, "field 'flBottom'", FrameLayout.class);
        target.ivMarker = Utils.findRequiredViewAsType(source, R.id.iv_marker, "field 'ivMarker'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rootLayout = null;
        target.flBottom = null;
        target.ivMarker = null;

        this.target = null;
    }
}
