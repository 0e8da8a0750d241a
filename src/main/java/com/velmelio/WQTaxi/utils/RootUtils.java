package com.velmelio.WQTaxi.utils;

import android.os.Build;

import java.io.File;

/**
 * Root detection from what a rooted Android phone shows: a su binary or superuser app in the
 * system locations, or a build signed with test keys.
 */
public class RootUtils {

    private static final String[] ROOT_FILES = {
            "/system/app/Superuser.apk",
            "/system/bin/su",
            "/system/xbin/su",
            "/system/xbin/daemonsu",
            "/system/sd/xbin/su",
            "/system/bin/failsafe/su",
            "/data/local/xbin/su",
            "/data/local/bin/su",
            "/data/local/su",
            "/su/bin/su",
            "/sbin/su"
    };

    public static boolean CheckRoot() {
        String tags = Build.TAGS;
        // test-keys marks a build not signed with release keys, as custom ROMs usually are.
        if (tags != null && tags.contains("test-keys")) {
            return true;
        }
        // Any one path present is enough. A path the app can't see counts as absent.
        for (String path : ROOT_FILES) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
