/*
 * Pins DateUtils' reservation date rules: parsing the server form to epoch milliseconds and back,
 * the display formats, day offsets, and the relative day labels. Times are built in the default
 * time zone, so the results do not depend on where the test runs.
 */
package com.velmelio.WQTaxi.utils;

import org.junit.Test;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;

/**
 * The reservation date rules: the form sent to the server, the epoch milliseconds kept on orders,
 * the display forms, and the today/tomorrow/day-after labels.
 */
public class DateUtilsTest {

    /**
     * clear() zeroes the milliseconds and every other field first, so times compare exactly;
     * months here are 1-based and Calendar's are 0-based, hence month - 1.
     */
    private static long at(int year, int month, int day, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, hour, minute, 0);
        return c.getTimeInMillis();
    }

    @Test
    public void reserveDateTravelsAsFullDateAndBack() {
        long time = at(2024, 3, 5, 14, 30);
        assertEquals(time, DateUtils.getLongTime("2024-03-05 14:30:00"));
        // Without seconds the text parses to the same instant.
        assertEquals(time, DateUtils.getLongTime("2024-03-05 14:30"));
        assertEquals("2024-03-05 14:30:00", DateUtils.getTime(time));
        // Text that does not parse, and null, both give 0.
        assertEquals(0, DateUtils.getLongTime("明天 14:30"));
        assertEquals(0, DateUtils.getLongTime(null));
    }

    @Test
    public void displayForms() {
        long time = at(2024, 3, 5, 9, 7);
        assertEquals("2024-03-05 09:07:00", DateUtils.getTimeAll(time));
        assertEquals("2024-03-05 09:07", DateUtils.getTimeNoSecond(time));
        assertEquals("03-05 09:07", DateUtils.getTimeNoYear(time));
        assertEquals("09:07", DateUtils.getTimeHourM(time));
        assertEquals("2024-03-05", DateUtils.getTimeShort(time));
        assertEquals("2024-03-05 09:07:00", DateUtils.longToDateString(time));
        assertEquals("2024-03-05 09:07", DateUtils.longToDateString2(time));
        // MergeActivity cuts "MM-dd HH:mm" out of getTimeAll.
        String all = DateUtils.getTimeAll(time);
        // In "2024-03-05 09:07:00", index 5 skips "2024-" and the last colon at 16 drops ":00",
        // leaving "03-05 09:07".
        assertEquals("03-05 09:07", all.substring(5, all.lastIndexOf(":")));
    }

    @Test
    public void daysLaterAreCalendarDays() {
        assertEquals(DateUtils.getStringDateShort(), DateUtils.getSomeDaysLaterDate(0));
        Calendar c = Calendar.getInstance();
        // Calendar's add counts calendar days, so the expected date is correct across month ends.
        c.add(Calendar.DAY_OF_MONTH, 2);
        assertEquals(DateUtils.getTimeShort(c.getTimeInMillis()), DateUtils.getSomeDaysLaterDate(2));
        // 19 is the length of yyyy-MM-dd HH:mm:ss.
        assertEquals(19, DateUtils.getStringDate().length());
    }

    @Test
    public void reserveLabelRelativeToNow() {
        // 2024 is a leap year, so after 28 February come 29 February and 1 March; labels go by
        // calendar day, so 00:10 is tomorrow though only 20 minutes on. Later or earlier days show
        // MM-dd, and text that does not parse comes back unchanged.
        long now = at(2024, 2, 28, 23, 50);
        assertEquals(" 今天 23:55", DateUtils.getSomeDaysLaterDate("2024-02-28 23:55:00", now));
        assertEquals(" 明天 00:10", DateUtils.getSomeDaysLaterDate("2024-02-29 00:10:00", now));
        assertEquals(" 后天 08:00", DateUtils.getSomeDaysLaterDate("2024-03-01 08:00", now));
        assertEquals(" 03-02 08:00", DateUtils.getSomeDaysLaterDate("2024-03-02 08:00:00", now));
        assertEquals(" 02-27 08:00", DateUtils.getSomeDaysLaterDate("2024-02-27 08:00:00", now));
        assertEquals("soon", DateUtils.getSomeDaysLaterDate("soon", now));
    }
}
