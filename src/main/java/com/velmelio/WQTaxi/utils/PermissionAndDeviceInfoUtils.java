/*
 * Runs the start-up permission flow and the device report for the logged-in passenger.
 * getPermission works out which start-up permissions are still missing and asks for them through a
 * RequestFragment added to the activity. When the answer comes back, it calls the listener and
 * then opens the overlay settings screen, unless the OVERLAY_ASKED flag is already cached.
 * uploadDeviceInfo gathers build, memory, operator, network and app details and posts them with
 * the cached login token. The shared instance remembers the token that got a "success" answer, so
 * the same login is not reported twice.
 */
package com.velmelio.WQTaxi.utils;

import android.Manifest;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.velmelio.WQTaxi.api.UserPositionApi;
import com.velmelio.WQTaxi.base.ExtrasContacts;
import com.velmelio.WQTaxi.bean.DeviceInfo;
import com.velmelio.WQTaxi.bean.ResultData;
import com.velmelio.baselib.RxHttp;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Start-up runtime permissions, and the device details reported to the server once a passenger is
 * logged in.
 */
public class PermissionAndDeviceInfoUtils {

    /**
     * Log tag for the messages written by this class.
     */
    private static final String TAG = "PermissionAndDeviceInfo";
    /**
     * Tag the request fragment is added under, so a later getPermission can find and remove a
     * leftover one.
     */
    private static final String FRAGMENT_TAG = "permission_request";
    /**
     * Cache key of the flag that keeps the overlay settings screen from being opened a second
     * time.
     */
    private static final String OVERLAY_ASKED = "OVERLAY_ASKED";
    /**
     * Request code checked in RequestFragment, so answers to other requests are ignored.
     */
    private static final int REQUEST_PERMISSIONS = 1024;

    /**
     * Shared instance holding uploadedToken; uploads must go through getInstance for the
     * once-per-token rule to hold.
     */
    private static PermissionAndDeviceInfoUtils instance;

    /** The token the device details were last sent for, so each login reports once. */
    private String uploadedToken;

    /**
     * Synchronized so two threads cannot each create an instance with its own uploadedToken.
     */
    public static synchronized PermissionAndDeviceInfoUtils getInstance() {
        if (instance == null) {
            instance = new PermissionAndDeviceInfoUtils();
        }
        return instance;
    }

    public interface PermissionListener {
        /** Called once the permission requests are answered (granted or not). */
        void permissionCallBack();
    }

    /**
     * The permissions the app needs from the start: location for the map and phone state for the
     * device details; storage only where it can still be granted (before Android 13).
     */
    private static String[] startPermissions() {
        // Five permissions before Android 13, three from Android 13 on.
        List<String> list = new ArrayList<>();
        list.add(Manifest.permission.ACCESS_FINE_LOCATION);
        list.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        list.add(Manifest.permission.READ_PHONE_STATE);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            list.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        return list.toArray(new String[0]);
    }

    /**
     * Requests the start-up permissions that are missing and then calls the listener; when all are
     * granted already the listener is called at once. Afterwards, once per install, the user is
     * sent to the overlay setting (result code ACTION_MANAGE_OVERLAY_PERMISSION to the activity).
     */
    public void getPermission(FragmentActivity activity, PermissionListener listener) {
        // Only permissions not yet granted are asked for; an empty list means there is nothing to
        // ask.
        List<String> missing = new ArrayList<>();
        for (String permission : startPermissions()) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // With nothing missing, or before Android 6 where permissions come with the install,
        // finish runs at once, so the listener is called inside this call.
        if (missing.isEmpty() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            finish(activity, listener);
            return;
        }
        FragmentManager fm = activity.getSupportFragmentManager();
        // A fragment left by an earlier unanswered request is removed first, so only one is
        // attached under the tag.
        Fragment old = fm.findFragmentByTag(FRAGMENT_TAG);
        if (old != null) {
            fm.beginTransaction().remove(old).commitNowAllowingStateLoss();
        }
        RequestFragment fragment = new RequestFragment();
        fragment.listener = listener;
        // commitNow attaches the fragment immediately; requestPermissions needs it attached to a
        // host, and a plain commit would still be pending.
        fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
        // The answer arrives in RequestFragment.onRequestPermissionsResult, which then calls
        // finish.
        fragment.requestPermissions(missing.toArray(new String[0]), REQUEST_PERMISSIONS);
    }

    /**
     * Listener first, then the overlay prompt; a null listener only skips the callback.
     */
    private static void finish(FragmentActivity activity, PermissionListener listener) {
        if (listener != null) {
            listener.permissionCallBack();
        }
        askOverlayOnce(activity);
    }

    private static void askOverlayOnce(FragmentActivity activity) {
        // Nothing to ask before Android 6, on a finishing activity, when overlays are already
        // allowed, or once the flag is cached.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || activity.isFinishing()
                || Settings.canDrawOverlays(activity)
                || CacheUtils.getBoolean(activity, OVERLAY_ASKED, false)) {
            return;
        }
        // The flag is stored before the screen is started, so a device without that screen is not
        // tried again.
        CacheUtils.putBoolean(activity, OVERLAY_ASKED, true);
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName()));
        try {
            // The outcome comes back to the activity's onActivityResult under this request code.
            activity.startActivityForResult(intent, ExtrasContacts.ACTION_MANAGE_OVERLAY_PERMISSION);
        } catch (ActivityNotFoundException e) {
            Logger.e(TAG, "no overlay setting: " + e.getMessage());
        }
    }

    /**
     * Receives the permission answer for getPermission; it has no view.
     */
    public static class RequestFragment extends Fragment {
        /**
         * Set by getPermission before the request goes out; taken and cleared when the answer
         * arrives.
         */
        PermissionListener listener;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            // Answers to other request codes stop here after the base class has seen them.
            if (requestCode != REQUEST_PERMISSIONS) {
                return;
            }
            FragmentActivity activity = getActivity();
            // The listener is read and cleared first, so a repeated delivery cannot call it twice.
            PermissionListener permissionListener = listener;
            listener = null;
            // When the fragment is no longer attached to an activity, the listener is not called.
            if (activity != null) {
                // The fragment removes itself; allowing state loss keeps this from throwing when
                // the answer arrives after the activity saved its state.
                activity.getSupportFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                finish(activity, permissionListener);
            }
        }
    }

    /**
     * Sends the device details (dev1 brand, dev2 model, dev3 Android version, dev4 SDK level,
     * dev5 memory, dev6 operator, dev7 network, dev8/dev9 CPU ABIs, dev10 hardware, appJson this
     * app's package and version) for the logged-in passenger, once per token.
     */
    public void uploadDeviceInfo(Context context) {
        // Held as final so onNext records the token this upload was sent for, even if the cache
        // changes meanwhile.
        final String token = CacheUtils.getToken(context);
        // No token means no logged-in passenger; the same token as the last successful upload
        // means this login was already reported.
        if (TextUtils.isEmpty(token) || token.equals(uploadedToken)) {
            return;
        }
        DeviceInfo info = collectDeviceInfo(context);
        // dev1 is Build.BRAND passed directly; the other device values come from the DeviceInfo
        // filled above.
        RxHttp.createApi(UserPositionApi.class)
                .uploadDeviceInfo(token, Build.BRAND, info.getModel(), info.getAndroidVersion(), info.getSDKVersion(),
                        info.getMemory(), info.getOperator(), info.getNetWork(), info.getCpu1(), info.getCpu2(),
                        info.getHardwareCode(), appJson(context))
                .compose(RxHttp.<ResultData>handler())
                .subscribe(new Observer<ResultData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResultData resultData) {
                        Logger.e(TAG, "uploadDeviceInfo code = " + resultData.code);
                        // Only a "success" code marks the token as reported; any other code, or
                        // onError, leaves it unset so the next call sends again.
                        if ("success".equals(resultData.code)) {
                            uploadedToken = token;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(TAG, "uploadDeviceInfo onError = " + e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private static DeviceInfo collectDeviceInfo(Context context) {
        DeviceInfo info = new DeviceInfo();
        info.setModel(Build.MODEL);
        info.setAndroidVersion(Build.VERSION.RELEASE);
        info.setSDKVersion(Build.VERSION.SDK_INT);
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Memory stays unset when the activity service is missing.
        if (am != null) {
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(memoryInfo);
            // totalMem is in bytes, and dividing by 1048576 gives whole MB; for example,
            // 4294967296 bytes gives "4096MB".
            info.setMemory(memoryInfo.totalMem / (1024 * 1024) + "MB");
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Without a telephony service the operator is sent as an empty string.
        info.setOperator(tm == null ? "" : tm.getNetworkOperatorName());
        info.setNetWork(networkType(context));
        String[] abis = Build.SUPPORTED_ABIS;
        // The first two supported ABIs, null where the device lists fewer; for example,
        // {"arm64-v8a", "armeabi-v7a", "armeabi"} gives arm64-v8a and armeabi-v7a.
        info.setCpu1(abis != null && abis.length > 0 ? abis[0] : null);
        info.setCpu2(abis != null && abis.length > 1 ? abis[1] : null);
        info.setHardwareCode(Build.HARDWARE);
        return info;
    }

    private static String networkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm == null ? null : cm.getActiveNetworkInfo();
        // No active network, or one that is not connected, is reported as "NONE"; otherwise the
        // type name is sent, such as "WIFI" or "MOBILE".
        if (network == null || !network.isConnected()) {
            return "NONE";
        }
        return network.getTypeName();
    }

    private static String appJson(Context context) {
        JSONObject json = new JSONObject();
        // On either exception the entries put so far are kept and the JSON is still returned, for
        // example only packageName when the package lookup fails.
        try {
            json.put("packageName", context.getPackageName());
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            json.put("versionName", pi.versionName);
            json.put("versionCode", pi.versionCode);
        } catch (JSONException | PackageManager.NameNotFoundException e) {
            Logger.e(TAG, "appJson: " + e.getMessage());
        }
        return json.toString();
    }
}
