package com.velmelio.WQTaxi.utils;

import android.text.Html;
import android.text.Spanned;

/**
 * Coloured texts for the order cards; color is a colour string such as "#3BB44A".
 */
public class HtmlUtils {

    /**
     * The order type ("现在", "预约") in colour, followed by its time text as given.
     */
    public static Spanned mergeOrderTimeType(String color, String type, String time) {
        return Html.fromHtml(font(color, type) + (time == null ? "" : time));
    }

    /**
     * For example "距您<b>1.2公里</b>，约<b>5分钟</b>" with the values in colour. distance is in
     * metres and duration in seconds, as route results give them.
     */
    public static Spanned mergeOrderEstimatedTime(String prefix, String color, double distance, double duration) {
        return Html.fromHtml(prefix + font(color, DistanceUtils.formatDistanceM(distance))
                + "，约" + font(color, TimeUtils.secToMinute((long) duration) + "分钟"));
    }

    private static String font(String color, String text) {
        return "<font color='" + color + "'>" + text + "</font>";
    }
}
