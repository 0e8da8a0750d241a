/*
 * Tells whether a service is running by scanning the ActivityManager's running-service list for an
 * exact class-name match.
 */
package com.velmelio.WQTaxi.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Service checks.
 */
public class ServiceUtils {

    /**
     * Whether the service with this class name is running.
     */
    public static boolean getServiceState(Context context, String serviceClassName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing activity service or a null list counts as not running.
        if (manager == null) {
            return false;
        }
        // Integer.MAX_VALUE asks for the whole list, so no count limit cuts off a match.
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : services) {
            // Entries without a component are skipped; the name must match exactly.
            if (info.service != null && serviceClassName.equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
