/*
 * Shows a full-screen popup with day, hour and minute wheels, and passes the chosen labels as
 * strings to a TimeWheelCallBack. The current time is read once into the calendar field, and
 * initData builds the first lists from it. onChanged rebuilds the hour list when the day wheel
 * moves, and the minute list when the day or hour wheel moves, so earlier times on the first day
 * are cut off. The hour field keeps the possibly advanced start hour, which can be 24, for later
 * checks. Confirm reports the current selections, and a second constructor reports the defaults at
 * once without showing anything.
 */
package com.velmelio.WQTaxi.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velmelio.WQTaxi.R;
import com.velmelio.WQTaxi.ui.wheel.OnWheelChangedListener;
import com.velmelio.WQTaxi.ui.wheel.WheelView;
import com.velmelio.WQTaxi.ui.wheel.adapters.ListWheelAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class TimePersonWheelPopupWindow extends PopupWindow implements OnWheelChangedListener, View.OnClickListener {
    private WheelView wwDay;//天wheelview
    private WheelView wwHour;//小时wheelview
    private WheelView wwMinute;//分钟wheelview
    private Context context;
    private TimeWheelCallBack callBack;
    /**
     * Day labels; the day checks compare the selected string with entries 0 and 1, so the order
     * here decides which branch runs.
     */
    private String[] dayArray = {"今天", "明天", "后天"};
    /**
     * Minute choices in ten-minute steps; initMinute keeps a tail of this array starting at a
     * computed index.
     */
    private String[] minuteArray = {"00", "10", "20", "30", "40", "50"};
    private List<String> dayList;
    private List<String> hourList;
    private List<String> minuteList;
    /**
     * Start hour from initData after the optional increment; it becomes 24 from 23:20 on, which
     * calculateHours reads as the hour list having wrapped to the next day.
     */
    private int hour;

    /**
     * Builds the wheels and shows the popup centred over the given view, which serves only as the
     * anchor for showAtLocation.
     */
    public TimePersonWheelPopupWindow(Context context, View view, TimeWheelCallBack callBack) {

        this.context = context;
        this.callBack = callBack;

        View contentView = View.inflate(context, R.layout.window_time_wheel, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        contentView.measure(0, 0);
        initView(contentView);
        showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    /*
        不显示面板，立即回调当前默认选中的时间
     */
    public TimePersonWheelPopupWindow(Context context, TimeWheelCallBack callBack) {
        this.context = context;
        this.callBack = callBack;
        View contentView = View.inflate(context, R.layout.window_time_wheel, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        contentView.measure(0, 0);
        initView(contentView);

        // Reports the default selection straight away, the first entry of each wheel as set by
        // initData; for example at 14:05 it passes the first day label, "14" and "40".
        callBack.onSelected(dayList.get(wwDay.getCurrentItem()), hourList.get(wwHour.getCurrentItem()), minuteList.get(wwMinute.getCurrentItem()));
    }

    private void initView(View contentView) {
        TextView tvCancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        TextView tvConfirm = (TextView) contentView.findViewById(R.id.tv_confirm);
        tvCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        wwDay = (WheelView) contentView.findViewById(R.id.ww_day);
        wwHour = (WheelView) contentView.findViewById(R.id.ww_hour);
        wwMinute = (WheelView) contentView.findViewById(R.id.ww_minute);
        wwDay.setVisibleItems(5);
        wwHour.setVisibleItems(5);
        wwMinute.setVisibleItems(5);
        wwDay.addChangingListener(this);
        wwHour.addChangingListener(this);
        wwMinute.addChangingListener(this);
        initData();
    }

    /**
     * Captured once when the popup is created; field initializers run before the constructor body,
     * so it is set by the time initView calls initData, and all later recalculations use this same
     * moment.
     */
    Calendar calendar = Calendar.getInstance();

    /**
     * 初始化数据
     */
    private void initData() {
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        List<String> stringList = Arrays.asList(dayArray);
        // From 23:20 on the start hour passes midnight, so the first day label is dropped and the
        // day wheel starts at the second one.
        if (hour >= 23 && minute >= 20) {
            dayList = stringList.subList(1, dayArray.length);
            updateDate(dayList, 0);
        } else {
            dayList = stringList;
            updateDate(dayList, 0);
        }
        hourList = new ArrayList<>();
        // At minute 20 or later the first offered hour is the next one; e.g. 14:25 gives hours 15
        // to 23.
        if (minute >= 20) {
            hour++;
        }
        // 字段hour保留24，供calculateHours判断跨天
        int startHour = hour;
        if (startHour == 24) {
            startHour = 0;
        }
        for (int i = startHour; i <= 23; i++) {
            if (i < 10) {
                hourList.add("0" + i);
            } else {
                hourList.add(String.valueOf(i));
            }
        }
        updateHour(hourList, 0);
        // The earliest minute is 30 past the stored one; initMinute wraps values above 60, so
        // 14:45 gives 75, then 15, listing 20 to 50, while 14:25 gives 55 and lists every minute.
        minute += 30;
        initMinute(minute, "");
    }

    /**
     * 初始化分钟滚动条
     *
     * @param minute     最小选择分钟
     * @param itemString 当前被选中的分钟
     */
    private void initMinute(int minute, String itemString) {
        // Values of 61 or more lose 60; exactly 60 stays and hits the first branch, listing every
        // minute.
        if (minute > 60) {
            minute = minute - 60;
        }
        int index;
        // index is where the kept tail of minuteArray starts: 50 or more keeps all six, 41 to 49
        // keeps only "50", 0 to 10 drops only "00"; e.g. 35 gives index 4, keeping "40" and "50".
        if (50 <= minute) {
            index = 0;
        } else if (40 < minute) {
            index = 5;
        } else if (30 < minute) {
            index = 4;
        } else if (20 < minute) {
            index = 3;
        } else if (10 < minute) {
            index = 2;
        } else {
            index = 1;
        }
        minuteList = new ArrayList<>();
        for (int i = 0; i < minuteArray.length; i++) {
            if (index <= i) {
                minuteList.add(minuteArray[i]);
            }
        }
        // indexOf gives -1 when the earlier minute is no longer listed, or when itemString is "";
        // that falls back to the first entry.
        int currentItem = minuteList.indexOf(itemString);
        if (currentItem < 0) {
            currentItem = 0;
        }
        updateMinute(minuteList, currentItem);
    }

    /**
     * WheelView滚动时通知Listener<br/>
     * onChanged(WheelView wheel, int oldValue, int newValue)
     * wheel 此次滚动的wheelView，oldValue：滚动之前选中的item newValue：滚动后选中的item
     *
     * @param wheel
     * @param oldValue
     * @param newValue
     */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Only the day and hour wheels trigger recalculation; a minute change leaves the other
        // wheels as they are.
        if (wheel == wwDay) {
            calculateDays();
        } else if (wheel == wwHour) {
            calculateHours();
        } else if (wheel == wwMinute) {

        }
    }

    /**
     * 根据选中hour，计算minute
     */
    private void calculateHours() {
        // Reads the minute of the stored moment, not of the present time.
        int minute = calendar.get(Calendar.MINUTE);
        String dayItemString = dayList.get(wwDay.getCurrentItem());
        String hourItemString = hourList.get(wwHour.getCurrentItem());
        String minuteItemString;
        // If the minute wheel index lies beyond the current list, "50" is taken as the minute to
        // keep.
        if (wwMinute.getCurrentItem() < minuteList.size()) {
            minuteItemString = minuteList.get(wwMinute.getCurrentItem());
        } else {
            minuteItemString = "50";
        }
        // For the first day, only an hour at or before the stored start hour restricts minutes;
        // later hours pass 50, which lists all six.
        if (dayArray[0].equals(dayItemString)) {
            if ((Integer.parseInt(hourItemString) <= hour)) {
                minute += 30;
                initMinute(minute, minuteItemString);
            } else {
                initMinute(50, minuteItemString);
            }
        } else if (dayArray[1].equals(dayItemString)) {
            // For the second day, minutes are restricted only on hour 00 when the start hour
            // wrapped to 24, that is when the popup was opened from 23:20 on.
            if (Integer.parseInt(hourItemString) == 0 && hour == 24) {
                minute += 30;
                initMinute(minute, minuteItemString);
            } else {
                initMinute(50, minuteItemString);
            }
        } else {
            initMinute(50, minuteItemString);
        }
    }

    /**
     * 根据选中day，计算hour
     */
    private void calculateDays() {
        // This local hour shadows the field and starts again from the stored HOUR_OF_DAY, so the
        // field is left unchanged here.
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        String dayItemString = dayList.get(wwDay.getCurrentItem());
        String hourItemString = hourList.get(wwHour.getCurrentItem());
        // The selections are read before hourList is replaced, so the old hour string can be
        // looked up in the new list afterwards.
        String minuteItemString = minuteList.get(wwMinute.getCurrentItem());
        hourList = new ArrayList<>();
        if (dayArray[0].equals(dayItemString)) {
            // Same rule as initData: at minute 20 or later the first day starts at the next hour,
            // wrapping 24 to 0.
            if (minute >= 20 && hour<24) {
                hour++;
            }
            if (hour == 24) {
                hour = 0;
            }
            for (int i = hour; i <= 23; i++) {
                if (i < 10) {
                    hourList.add("0" + i);
                } else {
                    hourList.add(String.valueOf(i));
                }
            }
            minute += 30;
            // The minute list is rebuilt from the stored time, keeping the old minute when it is
            // still offered.
            initMinute(minute, minuteItemString);
        } else if (dayArray[1].equals(dayItemString)) {
            for (int i = 0; i <= 23; i++) {
                if (i < 10) {
                    hourList.add("0" + i);
                } else {
                    hourList.add(String.valueOf(i));
                }
            }
            // Restricted minutes apply to the second day only when hour 00 was selected and the
            // stored hour is 23.
            if (TextUtils.equals("00", hourItemString)&&hour==23) {
                minute += 30;
                initMinute(minute, minuteItemString);
            } else {
                initMinute(50, minuteItemString);
            }
        } else {
            for (int i = 0; i <= 23; i++) {
                if (i < 10) {
                    hourList.add("0" + i);
                } else {
                    hourList.add(String.valueOf(i));
                }
            }
            initMinute(50, minuteItemString);
        }
        // Keeps the previous hour when the new list still holds it; a missing hour (-1) falls back
        // to the first entry, e.g. switching back to the first day at 14:25 with "09" selected
        // lands on "15".
        int currentItem = hourList.indexOf(hourItemString);
        if (currentItem <= 0) {
            currentItem = 0;
        }
        updateHour(hourList, currentItem);
    }

    /**
     * 更新日期
     */
    private void updateDate(List<String> list, int currentItem) {
        wwDay.setViewAdapter(new ListWheelAdapter<>(context, list));
        wwDay.setCurrentItem(currentItem);
    }

    /**
     * 更新小时
     */
    private void updateHour(List<String> list, int currentItem) {
        wwHour.setViewAdapter(new ListWheelAdapter<>(context, list));
        wwHour.setCurrentItem(currentItem);
    }

    /**
     * 更新分钟
     */
    private void updateMinute(List<String> list, int currentItem) {
        wwMinute.setViewAdapter(new ListWheelAdapter<>(context, list));
        wwMinute.setCurrentItem(currentItem);
    }

    /**
     * 返回选中时间的回调
     */
    public interface TimeWheelCallBack {
        /**
         * 当选择好时间后回调该方法
         *
         * @param day
         * @param hour
         * @param minute
         */
        void onSelected(String day, String hour, String minute);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_confirm:
                // Passes the labels shown on each wheel, then closes; cancel closes without
                // calling back.
                callBack.onSelected(dayList.get(wwDay.getCurrentItem()), hourList.get(wwHour.getCurrentItem()), minuteList.get(wwMinute.getCurrentItem()));
                dismiss();
                break;
        }
    }
}
