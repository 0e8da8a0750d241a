package com.velmelio.WQTaxi.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.ContextCompat;

/**
 * Phone calls that respect the CALL_PHONE permission.
 */
public class PermissionUtils {

    /**
     * Calls phone directly when CALL_PHONE is granted, otherwise opens the dialer with the number
     * filled in. from names the page asking, for the log.
     */
    public static void callOther(Context context, String phone, String from) {
        boolean canCall = ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED;
        // ACTION_DIAL needs no permission and only shows the number. ACTION_CALL dials at once.
        Intent intent = new Intent(canCall ? Intent.ACTION_CALL : Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // Starting an activity from a non-Activity context without NEW_TASK throws, so service and
        // application contexts get the flag.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        Logger.e("PermissionUtils", from + (canCall ? " call " : " dial ") + phone);
        context.startActivity(intent);
    }
}
