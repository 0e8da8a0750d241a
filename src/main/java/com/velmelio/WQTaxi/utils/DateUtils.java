package com.velmelio.WQTaxi.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formats used by orders and lists, all in the device time zone.
 * Reservation dates travel as "yyyy-MM-dd HH:mm:ss" (the day from getSomeDaysLaterDate(int) plus
 * " HH:mm:00"), and orders keep them as epoch milliseconds (getLongTime / getTime).
 */
public class DateUtils {

    private static final String FULL = "yyyy-MM-dd HH:mm:ss";
    private static final String NO_SECOND = "yyyy-MM-dd HH:mm";
    private static final String DAY = "yyyy-MM-dd";
    private static final String[] DAY_LABELS = {"今天", "明天", "后天"};

    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /** Now, "yyyy-MM-dd HH:mm:ss" (order creation time). */
    public static String getStringDate() {
        return format(FULL, System.currentTimeMillis());
    }

    /** Today, "yyyy-MM-dd" (once-a-day checks). */
    public static String getStringDateShort() {
        return format(DAY, System.currentTimeMillis());
    }

    /** The day that is days after today, "yyyy-MM-dd". */
    public static String getSomeDaysLaterDate(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return format(DAY, calendar.getTimeInMillis());
    }

    /**
     * Display text of a reservation time relative to now: " 今天 HH:mm", " 明天 HH:mm",
     * " 后天 HH:mm", or " MM-dd HH:mm" for any other day. The leading space separates it from the
     * "预约" label it follows. Text that is not a date is returned as it is.
     */
    public static String getSomeDaysLaterDate(String time, long now) {
        long reserve = getLongTime(time);
        if (reserve <= 0) {
            return time;
        }
        int days = daysBetween(now, reserve);
        String hourMinute = format("HH:mm", reserve);
        if (days >= 0 && days < DAY_LABELS.length) {
            return " " + DAY_LABELS[days] + " " + hourMinute;
        }
        return " " + format("MM-dd HH:mm", reserve);
    }

    /** Calendar days from the day of from to the day of to (negative when to is earlier). */
    private static int daysBetween(long from, long to) {
        return (int) Math.round((startOfDay(to) - startOfDay(from)) / (24d * 60 * 60 * 1000));
    }

    private static long startOfDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Epoch milliseconds of "yyyy-MM-dd HH:mm:ss" (or "yyyy-MM-dd HH:mm"); 0 when the text is not
     * such a date.
     */
    public static long getLongTime(String time) {
        if (time == null) {
            return 0;
        }
        String text = time.trim();
        for (String pattern : new String[]{FULL, NO_SECOND}) {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
            sdf.setLenient(false);
            try {
                Date date = sdf.parse(text);
                if (date != null) {
                    return date.getTime();
                }
            } catch (ParseException ignored) {
            }
        }
        return 0;
    }

    /** "yyyy-MM-dd HH:mm:ss", the form reservation dates are sent in. */
    public static String getTime(long time) {
        return format(FULL, time);
    }

    /** "yyyy-MM-dd HH:mm:ss". */
    public static String getTimeAll(long time) {
        return format(FULL, time);
    }

    /** "yyyy-MM-dd HH:mm". */
    public static String getTimeNoSecond(long time) {
        return format(NO_SECOND, time);
    }

    /** "MM-dd HH:mm". */
    public static String getTimeNoYear(long time) {
        return format("MM-dd HH:mm", time);
    }

    /** "HH:mm". */
    public static String getTimeHourM(long time) {
        return format("HH:mm", time);
    }

    /** "yyyy-MM-dd". */
    public static String getTimeShort(long time) {
        return format(DAY, time);
    }

    /** Message time, "yyyy-MM-dd HH:mm:ss". */
    public static String longToDateString(long time) {
        return format(FULL, time);
    }

    /** Order time, "yyyy-MM-dd HH:mm". */
    public static String longToDateString2(long time) {
        return format(NO_SECOND, time);
    }
}
