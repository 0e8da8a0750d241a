package com.velmelio.WQTaxi.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

/**
 * Small view and file helpers shared by the screens.
 */
public class Utils {

    /**
     * dp to px, rounded to the nearest pixel.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // The +0.5 rounds positive values: 10dp at density 2.75 is 27.5, giving 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Pixel size of a dimension resource.
     */
    public static int getPxFromId(Context context, int dimenId) {
        return context.getResources().getDimensionPixelSize(dimenId);
    }

    /**
     * Cache directory named uniqueName: on external storage when it is mounted, else in the
     * app's internal cache. The directory is created when missing.
     */
    public static File getDiskCacheDir(Context context, String uniqueName) {
        File base = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            // getExternalCacheDir can still return null, e.g. while storage isn't ready, so the
            // internal fallback follows.
            base = context.getExternalCacheDir();
        }
        if (base == null) {
            base = context.getCacheDir();
        }
        File dir = new File(base, uniqueName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Null-safe value for sending: an empty or null string becomes "".
     */
    public static String isEmpty(String value) {
        // Non-empty text comes back unchanged, so " " stays " ".
        return TextUtils.isEmpty(value) ? "" : value;
    }
}
