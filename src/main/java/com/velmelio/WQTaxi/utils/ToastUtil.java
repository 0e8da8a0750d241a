package com.velmelio.WQTaxi.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Short toasts; a new toast replaces the one still on screen instead of queueing behind it.
 */
public class ToastUtil {

    private static Toast toast;

    public static void showToast(Context context, String msg) {
        showToast(context, msg, false);
    }

    public static void showToast(Context context, String msg, boolean isCenter) {
        if (context == null) {
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        // Uses the application context so the static toast doesn't keep an activity alive. It must
        // run on a Looper thread such as main.
        toast = Toast.makeText(context.getApplicationContext(), msg == null ? "" : msg, Toast.LENGTH_SHORT);
        if (isCenter) {
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }
}
