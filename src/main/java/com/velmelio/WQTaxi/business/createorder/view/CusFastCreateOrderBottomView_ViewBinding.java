/*
 * Connects CusFastCreateOrderBottomView to its three clickable child views. The constructor finds
 * each view by id, casts it into the target's field, attaches a debounced listener that calls
 * target.onClick and keeps the view in its own field. unbind clears the target's fields, removes
 * the listeners and drops the target, and it throws if called a second time.
 */
package com.velmelio.WQTaxi.business.createorder.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velmelio.WQTaxi.R;

public class CusFastCreateOrderBottomView_ViewBinding<T extends CusFastCreateOrderBottomView> implements Unbinder {
    protected T target;

    private View createOrderView;
    private View ivLocationView;
    private View ivTrafficView;

    @UiThread
    public CusFastCreateOrderBottomView_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // A missing id, or a view that is not an ImageView, throws here, so the layout must
        // provide all three views.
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
        view = Utils.findRequiredView(source, R.id.createorder, "field 'createOrder' and method 'onClick'");
        target.createOrder = Utils.castView(view, R.id.createorder, "field 'createOrder'", ImageView.class);
        createOrderView = view;
        // The debounce means a rapid second tap on the create-order button reaches onClick only
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A null target marks a binding that has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ivTraffic = null;
        target.ivLocation = null;
        target.createOrder = null;

        // Listeners are removed through the saved views, because the target's fields are already
        // null at this point.
        ivTrafficView.setOnClickListener(null);
        ivTrafficView = null;
        ivLocationView.setOnClickListener(null);
        ivLocationView = null;
        createOrderView.setOnClickListener(null);
        createOrderView = null;

        this.target = null;
    }
}
