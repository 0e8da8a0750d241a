/*
 * Runs on each minute tick to keep JPush push delivery alive and to restart location updates. Each
 * tick resumes push if it was stopped, then compares the live connection state with the one cached
 * in CacheUtils and, on a change, sends a local broadcast and caches the new state. A disconnected
 * client is re-initialised. A connected one re-broadcasts the stored registration id for upload
 * while Config.HAS_UPLOAD_REG_ID is false. The cached state carries across ticks, so only changes
 * are reported.
 */
package com.velmelio.WQTaxi.process;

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

/**
 * 时间片段监听，时间变化
 */
public class TimeTickReceive extends BroadcastReceiver implements ExtrasContacts {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Any other action ends the call here, so all the work below happens once per minute.
        if (!action.equals(Intent.ACTION_TIME_TICK)) {
            return;
        }
        if (JPushInterface.isPushStopped(context)) {
            //恢复极光推送
            JPushInterface.resumePush(context);
        }
        boolean pushConnectionState = JPushInterface.getConnectionState(context.getApplicationContext());
        boolean jPushConnectionState = CacheUtils.getJPushConnectionState(context.getApplicationContext());

        // Example: cached false, live true sends "connection_changed" with true and caches true,
        // so the next tick that still reads true stays silent.
        if (jPushConnectionState != pushConnectionState) {
            sendLocalBroadCase(context, "", "connection_changed", pushConnectionState);
            CacheUtils.setJPushConnectionState(context, pushConnectionState);
        }

        // Uses the state read above; init is retried on every tick until JPush reports a
        // connection.
        if (!pushConnectionState) {
            JPushInterface.init(context);
        } else {
            String jPushRegId = CacheUtils.getString(context, "REG_ID", "");
            // The broadcast repeats every minute until the flag turns true; an empty stored REG_ID
            // means no id exists yet, so nothing is sent.
            if (!Config.HAS_UPLOAD_REG_ID && !TextUtils.isEmpty(jPushRegId)) {
                sendLocalBroadCase(context, jPushRegId, "upload_reg_id", true);
            }
        }
        LocationHelper helper = LocationManager.getLocationHelper(context);
        if (helper != null) {
            helper.start();
        }
    }

    /**
     * 发送本地广播，检测极光推送状态
     *
     * @param context  上下文
     * @param regId    极光推送的用户ID
     * @param pushType 注册、连接状态改变
     */
    private void sendLocalBroadCase(Context context, String regId, String pushType, boolean connectState) {
        // Receivers of this action tell the two uses apart by "push_tag": regId is empty for
        // connection changes, and push_state is always true for uploads.
        LocalBroadcastManager mLocalBroadcast = LocalBroadcastManager.getInstance(context);
        Intent intent = new Intent();
        intent.setAction(JPUSH_CHANGE_STATE_BROADCAST_ACTION);
        intent.putExtra("reg_id", regId);
        intent.putExtra("push_tag", pushType);
        intent.putExtra("push_state", connectState);
        mLocalBroadcast.sendBroadcast(intent);
    }

}
