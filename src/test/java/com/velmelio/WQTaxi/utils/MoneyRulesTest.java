/*
 * Pins how MoneyTextWatcher.format cleans amount text and how DecimalUtils.getPointOne renders a
 * share with one decimal.
 */
package com.velmelio.WQTaxi.utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * The amount field rule (MoneyTextWatcher) and the one-decimal carpool share (DecimalUtils).
 */
public class MoneyRulesTest {

    @Test
    public void amountKeepsAtMostTwoDecimals() {
        assertEquals("12.34", MoneyTextWatcher.format("12.345"));
        assertEquals("12.3", MoneyTextWatcher.format("12.3"));
        // Only the first point is kept and later points are dropped, so "1.2.3" becomes "1.23".
        assertEquals("1.23", MoneyTextWatcher.format("1.2.3"));
        assertEquals("12", MoneyTextWatcher.format("12"));
        assertEquals("", MoneyTextWatcher.format(""));
    }

    @Test
    public void amountStartsWithOneDigitBeforeThePoint() {
        // A leading point gets a 0 before it, leading zeros collapse to one digit, and a minus
        // sign is dropped.
        assertEquals("0.", MoneyTextWatcher.format("."));
        assertEquals("0.5", MoneyTextWatcher.format(".5"));
        assertEquals("7", MoneyTextWatcher.format("007"));
        assertEquals("0", MoneyTextWatcher.format("00"));
        assertEquals("0.5", MoneyTextWatcher.format("00.5"));
        assertEquals("10", MoneyTextWatcher.format("10"));
        assertEquals("5", MoneyTextWatcher.format("-5"));
    }

    @Test
    public void shareHasOneDecimalRoundedHalfUp() {
        assertEquals("25.0", DecimalUtils.getPointOne(100 / 4.0));
        assertEquals("12.5", DecimalUtils.getPointOne(12.45));
        // 33.3 / 4 = 8.325, shown as 8.3; 12.45 above rounds half up to 12.5.
        assertEquals("8.3", DecimalUtils.getPointOne(33.3 / 4));
        // Zero still keeps one decimal place.
        assertEquals("0.0", DecimalUtils.getPointOne(0));
    }
}
