/*
 * Shows a full-screen popup with day, hour and minute wheels, and passes the chosen labels as
 * strings to a TimeWheelCallBack when confirmed. The current time is read once into the calendar
 * field, and initData starts the first day at the current hour, or at the next one from minute 50.
 * onChanged rebuilds the hour list when the day wheel moves and the minute list when the day or
 * hour wheel moves. Only the first day is cut off at the stored time.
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
import com.velmelio.WQTaxi.ui.wheel.OnWheelChangedListener;
import com.velmelio.WQTaxi.ui.wheel.WheelView;
import com.velmelio.WQTaxi.ui.wheel.adapters.ListWheelAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class TimeWheelPopupWindow extends PopupWindow implements OnWheelChangedListener, View.OnClickListener {
    private WheelView wwDay;//天wheelview
    private WheelView wwHour;//小时wheelview
    private WheelView wwMinute;//分钟wheelview
    private Context context;
    private TimeWheelCallBack callBack;
    /**
     * Day labels; only entry 0 is compared, and any other day gets full hour and minute lists.
     */
    private String[] dayArray = {"今天", "明天", "后天"};
    private String[] minuteArray = {"00", "10", "20", "30", "40", "50"};
    private List<String> dayList;
    private List<String> hourList;
    private List<String> minuteList;

    /**
     * Builds the wheels and shows the popup centred over the given view.
     */
    public TimeWheelPopupWindow(Context context, View view, TimeWheelCallBack callBack) {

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
     * Set once when the popup is built, before the constructor body runs, so every later check
     * compares against the same moment.
     */
    Calendar calendar = Calendar.getInstance();

    /**
     * 初始化数据
     */
    private void initData() {
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        dayList = Arrays.asList(dayArray);
        // The first day label is dropped from 23:50 on, when the hour below wraps to 00.
        if (hour >= 23 && minute >= 50) {
            dayList = dayList.subList(1, dayArray.length);
            updateDate(dayList, 0);
        } else {
            updateDate(dayList, 0);
        }
        hourList = new ArrayList<>();
        // From minute 50 no later ten-minute mark is left in this hour, so the hour list starts at
        // the next hour; e.g. 14:55 gives 15 to 23, and 23:55 wraps to 00.
        if (minute >= 50) {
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
        updateHour(hourList, 0);
        // Offers only minutes after the current one; e.g. 14:35 keeps "40" and "50", while 14:55
        // keeps all six because the hour has already moved on.
        initMinute(minute, "");
    }

    /**
     * 初始化分钟滚动条
     *
     * @param minute     最小选择分钟
     * @param itemString 当前被选中的分钟
     */
    private void initMinute(int minute, String itemString) {
        int index;
        // index is where the kept tail of minuteArray starts: 40 to 49 keeps only "50", 0 to 9
        // drops only "00", and 50 or more, including the 60 passed for unrestricted hours, keeps
        // all six.
        if (50 <= minute) {
            index = 0;
        } else if (40 <= minute) {
            index = 5;
        } else if (30 <= minute) {
            index = 4;
        } else if (20 <= minute) {
            index = 3;
        } else if (10 <= minute) {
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
        // indexOf gives -1 when itemString is "" or the old minute was cut off; that falls back to
        // the first entry.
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
        // Unlike initData, hour is not advanced here, so only a selected hour at or before the
        // stored hour restricts minutes.
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        String dayItemString = dayList.get(wwDay.getCurrentItem());
        String hourItemString = hourList.get(wwHour.getCurrentItem());
        String minuteItemString = minuteList.get(wwMinute.getCurrentItem());
        if (dayArray[0].equals(dayItemString)) {
            if ((Integer.parseInt(hourItemString) <= hour)) {
                // At 14:35 with "14" selected this keeps "40" and "50"; when the list started at
                // the next hour, the selected hour is larger and the else branch lists all
                // minutes.
                initMinute(minute, minuteItemString);
            } else {
                initMinute(60, minuteItemString);
            }
        } else {
            initMinute(60, minuteItemString);
        }
    }

    /**
     * 根据选中day，计算hour
     */
    private void calculateDays() {
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        String dayItemString = dayList.get(wwDay.getCurrentItem());
        String hourItemString = hourList.get(wwHour.getCurrentItem());
        // Selections are read before hourList is replaced, so the old hour and minute can be
        // reselected in the rebuilt lists.
        String minuteItemString = minuteList.get(wwMinute.getCurrentItem());
        hourList = new ArrayList<>();
        if (dayArray[0].equals(dayItemString)) {
            // Same start hour as initData: advance from minute 50 and wrap 24 to 0.
            if (minute >= 50) {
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
            // Minutes are restricted by the stored minute whatever hour ends up selected, and the
            // old minute is kept when still offered.
            initMinute(minute, minuteItemString);
        } else {
            for (int i = 0; i <= 23; i++) {
                if (i < 10) {
                    hourList.add("0" + i);
                } else {
                    hourList.add(String.valueOf(i));
                }
            }
            // Every day after the first offers all 24 hours and all six minutes.
            initMinute(60, minuteItemString);
        }
        // Reselects the previous hour if the new list holds it; -1 falls back to the first entry,
        // e.g. returning to the first day at 14:35 with "09" selected lands on "14".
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
                // Sends the three labels currently shown, then closes; cancel only closes.
                callBack.onSelected(dayList.get(wwDay.getCurrentItem()), hourList.get(wwHour.getCurrentItem()), minuteList.get(wwMinute.getCurrentItem()));
                dismiss();
                break;
        }
    }
}
