/*
 * Bottom panel for the quick-call screen: it inflates a layout with a create-order button and
 * traffic and location buttons, binds them with ButterKnife, and forwards their taps to one
 * OnFastCreateOrderListener. The host sets the listener and can disable the create-order button or
 * switch the traffic icon between its pressed and default images.
 */
package com.velmelio.WQTaxi.business.createorder.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velmelio.WQTaxi.R;
import com.velmelio.WQTaxi.utils.AnimationUtils;

/**
 *  快呼界面底部view
 */

public class CusFastCreateOrderBottomView extends LinearLayout {

    private Context context;
    @BindView(R.id.iv_traffic)
    ImageView ivTraffic;
    @BindView(R.id.iv_location)
    ImageView ivLocation;
    @BindView(R.id.createorder)
    ImageView createOrder;
    private OnFastCreateOrderListener clickListener;

    public CusFastCreateOrderBottomView(Context context) {
        this(context,null);
    }

    public CusFastCreateOrderBottomView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * Inflation comes before binding because binding searches the inflated children; the order
     * does not matter for the orientation.
     */
    public CusFastCreateOrderBottomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.cus_fastcreateorder_view, this, true);
        ButterKnife.bind(this);
        setOrientation(LinearLayout.VERTICAL);
    }

    public void setOnFastCreateOrderClickListener(OnFastCreateOrderListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * A disabled button delivers no clicks, so onClick is not reached for it.
     */
    public void setFastCreateOrderBtnEnable(boolean enabled) {
        createOrder.setEnabled(enabled);
    }

    /**
     * Only swaps the icon; no traffic state is kept here.
     */
    public void setTrafficState( boolean isPressed) {
        if (isPressed)
            ivTraffic.setImageResource(R.mipmap.ic_traffic_pressed);
        else
            ivTraffic.setImageResource(R.mipmap.ic_traffic_default);
    }

    @OnClick({R.id.createorder, R.id.iv_location, R.id.iv_traffic})
    public void onClick(View view) {
        // Taps that arrive before a listener is set are dropped, along with their rotation
        // animations.
        if (clickListener == null)
            return;
        switch (view.getId())
        {
            case R.id.createorder:
                clickListener.onFastCallCarBtnClick();
                break;
            case R.id.iv_location:
                ivLocation.startAnimation(AnimationUtils.getAnimationRoate());
                clickListener.onLocationBtnClick();
                break;
            case R.id.iv_traffic:
                ivTraffic.startAnimation(AnimationUtils.getAnimationRoate());
                clickListener.onTrafficBtnClick();
                break;
        }
    }

    public interface OnFastCreateOrderListener {
        void onFastCallCarBtnClick();

        void onTrafficBtnClick();

        void onLocationBtnClick();
    }
}
