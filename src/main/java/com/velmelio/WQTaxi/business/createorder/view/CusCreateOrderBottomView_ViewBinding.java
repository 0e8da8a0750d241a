/*
 * Connects CusCreateOrderBottomView to its inflated child views. The constructor finds each
 * required view by id in source, casts it to the field's type and stores it in the target's field;
 * for eight of them it also installs a click listener that calls target.onClick. Those clickable
 * views are kept in this object's own fields as well, so unbind can remove their listeners later.
 * unbind reverses all of this once, clearing the target's fields, detaching the listeners and
 * dropping the target; a second call throws.
 */
package com.velmelio.WQTaxi.business.createorder.view;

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
import com.velmelio.WQTaxi.ui.CusTypeView;

/**
 * The type parameter lets the same binding serve subclasses of the view, since only fields of the
 * base class are set.
 */
public class CusCreateOrderBottomView_ViewBinding<T extends CusCreateOrderBottomView> implements Unbinder {
    /**
     * Becomes null after unbind, which is how a second unbind is detected.
     */
    protected T target;

    /**
     * These hold the views that received click listeners, apart from the target's fields, so
     * unbind can still reach them after clearing the target.
     */
    private View llAnimationView;
    private View llReserveTimeView;
    private View llPrinceLayoutView;
    private View ivLocationView;
    private View ivTrafficView;
    private View tvCallCarView;
    private View llWhereStartView;
    private View llWhereEndView;

    @UiThread
    public CusCreateOrderBottomView_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // When the id is missing, findRequiredView throws with the description string naming the
        // field and method. A layout without this view therefore fails at construction instead of
        // leaving a null field.
        view = Utils.findRequiredView(source, R.id.ll_reserve_time, "field 'llReserveTime' and method 'onClick'");
        target.llReserveTime = Utils.castView(view, R.id.ll_reserve_time, "field 'llReserveTime'", LinearLayout.class);
        llReserveTimeView = view;
        // ButterKnife's DebouncingOnClickListener ignores a click that arrives before the previous
        // click's debounce is reset, so a quick double tap reaches onClick only once.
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
        // Views without click handling are looked up and cast in one step.
        target.ctvSelectType = Utils.findRequiredViewAsType(source, R.id.ctv_select_type, "field 'ctvSelectType'", CusTypeView.class);
        target.tvWhereStart = Utils.findRequiredViewAsType(source, R.id.tv_where_start, "field 'tvWhereStart'", TextView.class);
        target.tvWhereEnd = Utils.findRequiredViewAsType(source, R.id.tv_where_end, "field 'tvWhereEnd'", TextView.class);
        target.tvReverseDate = Utils.findRequiredViewAsType(source, R.id.tv_reverse_date, "field 'tvReverseDate'", TextView.class);
        target.llPrinceGeneral = Utils.findRequiredViewAsType(source, R.id.ll_prince_general, "field 'llPrinceGeneral'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.ll_prince_layout, "field 'llPrinceLayout' and method 'onClick'");
        target.llPrinceLayout = Utils.castView(view, R.id.ll_prince_layout, "field 'llPrinceLayout'", LinearLayout.class);
        llPrinceLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvPrince = Utils.findRequiredViewAsType(source, R.id.tv_prince, "field 'tvPrince'", TextView.class);
        target.tvPrinceTip = Utils.findRequiredViewAsType(source, R.id.tv_prince_tip, "field 'tvPrinceTip'", TextView.class);
        target.tvNoPrince = Utils.findRequiredViewAsType(source, R.id.tv_no_prince, "field 'tvNoPrince'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_call_car, "field 'tvCallCar' and method 'onClick'");
        target.tvCallCar = Utils.castView(view, R.id.tv_call_car, "field 'tvCallCar'", TextView.class);
        tvCallCarView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_animation, "field 'llAnimation' and method 'onClick'");
        target.llAnimation = Utils.castView(view, R.id.ll_animation, "field 'llAnimation'", LinearLayout.class);
        llAnimationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // viewLineTime is stored as a plain View, so no cast is needed.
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
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // Stops a second call, after which the saved views below would already be null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing the target's references lets the views be collected even if the target outlives
        // its layout.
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

        // Removing each listener cuts the link from the view back to the target before the
        // references are dropped.
        llReserveTimeView.setOnClickListener(null);
        llReserveTimeView = null;
        llWhereStartView.setOnClickListener(null);
        llWhereStartView = null;
        llWhereEndView.setOnClickListener(null);
        llWhereEndView = null;
        llPrinceLayoutView.setOnClickListener(null);
        llPrinceLayoutView = null;
        tvCallCarView.setOnClickListener(null);
        tvCallCarView = null;
        llAnimationView.setOnClickListener(null);
        llAnimationView = null;
        ivTrafficView.setOnClickListener(null);
        ivTrafficView = null;
        ivLocationView.setOnClickListener(null);
        ivLocationView = null;


        // Cleared last, which marks this binding as used up for the check above.
        this.target = null;
    }
}
