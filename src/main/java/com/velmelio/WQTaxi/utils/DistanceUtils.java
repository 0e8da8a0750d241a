package com.velmelio.WQTaxi.utils;

import java.text.DecimalFormat;

/**
 * Distance texts.
 */
public class DistanceUtils {

    /**
     * A distance in kilometres, one decimal: 12.34 gives "12.3公里".
     */
    public static String formatDistanceD(double km) {
        return new DecimalFormat("0.0").format(km) + "公里";
    }

    /**
     * A distance in metres: under 1000 as whole metres ("850米"), else kilometres with one decimal.
     */
    static String formatDistanceM(double metres) {
        if (metres < 1000) {
            return Math.round(metres) + "米";
        }
        return formatDistanceD(metres / 1000);
    }
}
