package com.velmelio.WQTaxi.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Money rounding for display.
 */
public class DecimalUtils {

    /**
     * One decimal, rounded half up: 25 gives "25.0", 12.45 gives "12.5".
     */
    public static String getPointOne(double value) {
        return new BigDecimal(String.valueOf(value)).setScale(1, RoundingMode.HALF_UP).toPlainString();
    }
}
