/*
 * Runs on each minute tick to keep JPush connected and to restart location updates. A tick with a
 * null or other action does nothing. Otherwise it resumes stopped push and compares the live
 * connection state with the cached one, sending a local broadcast and caching the new value only
 * on a change. Then it either re-initialises push or, while Config.HAS_UPLOAD_REG_ID is false,
 * re-broadcasts the stored registration id. Last, it starts the location helper if one exists. The
 * cached state in CacheUtils persists between ticks.
 */
package com.velmelio.WQTaxi.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.velmelio.WQTaxi.Config;
import com.velmelio.WQTaxi.base.ExtrasContacts;
import com.velmelio.WQTaxi.helper.LocationHelper;
import com.velmelio.WQTaxi.helper.LocationManager;
import com.velmelio.WQTaxi.utils.CacheUtils;

public class TimeTickReceive extends BroadcastReceiver implements ExtrasContacts {

    /**
     * A receiver declared in the manifest is created by the system through a public no-argument
     * constructor.
     */
    public TimeTickReceive() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Null and unrelated actions fall through with no effect.
        if (action != null) {
            if (action.equals(Intent.ACTION_TIME_TICK)) {
                if (JPushInterface.isPushStopped(context)) {
                    //恢复极光推送
                    JPushInterface.resumePush(context);
                }
                boolean pushConnectionState = JPushInterface.getConnectionState(context.getApplicationContext());

                boolean jPushConnectionState = CacheUtils.getJPushConnectionState(context.getApplicationContext());

                // Only a difference is reported: cached true with live false sends
                // "connection_changed" with false and stores false.
                if (jPushConnectionState != pushConnectionState) {
                    sendLocalBroadCase(context, "", "connection_changed", pushConnectionState);
                    CacheUtils.setJPushConnectionState(context, pushConnectionState);
                }

                // Queries the state again with the given context instead of reusing
                // pushConnectionState, so this branch follows a fresh read.
                if (!JPushInterface.getConnectionState(context)) {
                    JPushInterface.init(context);
                } else {
                    String jPushRegId = CacheUtils.getString(context, "REG_ID", "");
                    // Repeats every tick until the flag is set true; an empty stored REG_ID sends
                    // nothing.
                    if (!Config.HAS_UPLOAD_REG_ID && !TextUtils.isEmpty(jPushRegId)) {
                        sendLocalBroadCase(context, jPushRegId, "upload_reg_id", true);
                    }
                }

                // The helper may be null, in which case no location start is requested this tick.
                LocationHelper helper = LocationManager.getLocationHelper(context);
                if (helper != null)
                    helper.start();
            }
        }

    }

    /***
     * 发送本地广播，检测极光推送状态
     *
     * @param context
     * @param regId
     * @param pushType
     */
    private void sendLocalBroadCase(Context context, String regId, String pushType, boolean connectionState) {
        // The broadcast stays inside the process; "push_tag" tells listeners whether it is a
        // connection change (empty regId) or an upload request (state true).
        LocalBroadcastManager mLocalBroadcast = LocalBroadcastManager.getInstance(context);
        Intent intent = new Intent();
        intent.setAction(JPUSH_CHANGE_STATE_BROADCAST_ACTION);
        intent.putExtra("reg_id", regId);
        intent.putExtra("push_tag", pushType);
        intent.putExtra("push_state", connectionState);
        mLocalBroadcast.sendBroadcast(intent);
    }
}
