package com.velmelio.WQTaxi.utils;

/**
 * Duration texts.
 */
public class TimeUtils {

    /**
     * A trip's cost time in brackets, appended after its start and end: 3725 gives "（1小时2分钟）",
     * 600 gives "（10分钟）", under a minute gives seconds, e.g. "（45秒）".
     */
    public static String secToCostTime(int seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        int hour = seconds / 3600;
        int minute = seconds % 3600 / 60;
        String text;
        // Whole hours always show minutes, so 3600 gives "（1小时0分钟）".
        if (hour > 0) {
            text = hour + "小时" + minute + "分钟";
        } else if (minute > 0) {
            text = minute + "分钟";
        } else {
            text = seconds + "秒";
        }
        return "（" + text + "）";
    }

    /**
     * Whole minutes for an estimate, rounded up and at least 1.
     */
    static long secToMinute(long seconds) {
        // Rounds up, so 61 gives 2 and 60 gives 1. Zero and negatives give 1.
        long minutes = (seconds + 59) / 60;
        return minutes < 1 ? 1 : minutes;
    }
}
