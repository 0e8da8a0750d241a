package com.velmelio.WQTaxi.utils;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.lang.reflect.Method;

/**
 * Emulator detection from what an Android emulator (QEMU goldfish/ranchu, Genymotion, SDK images)
 * shows: its device files, its kernel property and its build identity.
 */
public class AntiEmulator {

    private static final String[] QEMU_FILES = {
            "/dev/socket/qemud",
            "/dev/qemu_pipe",
            "/dev/goldfish_pipe",
            "/system/bin/qemu-props",
            "/system/lib/libc_malloc_debug_qemu.so",
            "/sys/qemu_trace",
            "/dev/socket/genyd",
            "/dev/socket/baseband_genyd"
    };

    public static boolean CheckEmulator(Context context) {
        return hasQemuFiles() || "1".equals(systemProperty("ro.kernel.qemu")) || isEmulatorBuild();
    }

    private static boolean hasQemuFiles() {
        for (String path : QEMU_FILES) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    private static boolean isEmulatorBuild() {
        String fingerprint = lower(Build.FINGERPRINT);
        String model = lower(Build.MODEL);
        String product = lower(Build.PRODUCT);
        String hardware = lower(Build.HARDWARE);
        return (fingerprint.startsWith("generic") && fingerprint.contains("test-keys"))
                || fingerprint.contains("/sdk_gphone")
                || model.contains("google_sdk")
                || model.contains("android sdk built for")
                || lower(Build.MANUFACTURER).contains("genymotion")
                || (lower(Build.BRAND).startsWith("generic") && lower(Build.DEVICE).startsWith("generic"))
                || "google_sdk".equals(product)
                || "sdk".equals(product)
                || product.startsWith("sdk_gphone")
                || hardware.equals("goldfish")
                || hardware.equals("ranchu")
                || hardware.equals("vbox86");
    }

    private static String lower(String value) {
        return value == null ? "" : value.toLowerCase();
    }

    /** android.os.SystemProperties.get, "" when it cannot be read. */
    private static String systemProperty(String key) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            Object value = get.invoke(null, key);
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
