/*
 * A full-screen popup that shows itself from its constructor, centred in the window of
 * dropDownView, with a wheel listing 1 to 16 hours. Cancel only dismisses; confirm turns the wheel
 * position into hours, passes them to the callback and then dismisses.
 */
package com.velmelio.WQTaxi.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velmelio.WQTaxi.R;
import com.velmelio.WQTaxi.ui.wheel.WheelView;
import com.velmelio.WQTaxi.ui.wheel.adapters.ListWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 包车时长选择弹窗
 */

public class DurationWheelPopupWindow extends PopupWindow implements View.OnClickListener {

    private DurationWheelCallBack callBack;
    private Context context;
    private WheelView wwDuration;

    /**
     * dropDownView is used only as the anchor for showAtLocation, so it must already be attached
     * to a window when the popup is created.
     */
    public DurationWheelPopupWindow(final Context context, View dropDownView, DurationWheelCallBack callBack) {

        this.context = context;
        this.callBack = callBack;

        //设置content
        View view = View.inflate(context, R.layout.window_duration_wheel, null);
        setContentView(view);

        //设置宽和高
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        //设置背景图
        setBackgroundDrawable(new BitmapDrawable());
        // Together with the background drawable set above, focus and outside touch let a tap
        // outside or the back key dismiss the popup, including on older platforms that need a
        // background for this.
        setFocusable(true);

        //点击外侧的地方弹出框消失
        setOutsideTouchable(true);
        view.measure(0, 0);

        //初始化view
        initView(view);

        //展示在父容器的中央
        showAtLocation(dropDownView, Gravity.CENTER, 0, 0);
    }

    private void initView(View view) {
        wwDuration = (WheelView) view.findViewById(R.id.ww_duration);
        wwDuration.setVisibleItems(5);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
        tvCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        initData();
    }

    private void initData() {
        List<String> data = new ArrayList<>();
        // Index 0 holds "1小时" and index 15 holds "16小时", so the wheel position is always one less
        // than the hours.
        for (int i = 1; i <= 16; i++) {
            data.add(i + "小时");
        }

        ListWheelAdapter<String> adapter = new ListWheelAdapter(context, data);
        wwDuration.setViewAdapter(adapter);
        // Opens on the first entry, 1 hour.
        wwDuration.setCurrentItem(0);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_confirm:
                // Position 7 reports 8 hours; callBack must be non-null here.
                callBack.onSelected(wwDuration.getCurrentItem() + 1);
                dismiss();
                break;
        }
    }

    /**
     * 包车时长选择回调接口
     */
    public interface DurationWheelCallBack {
        /**
         * 包车时长选择回调
         * @param hours 选中的时长（小时），即选中项位置加1
         */
        void onSelected(int hours);
    }

}
