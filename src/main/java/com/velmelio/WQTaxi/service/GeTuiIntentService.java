package com.velmelio.WQTaxi.service;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.velmelio.WQTaxi.Config;
import com.velmelio.WQTaxi.base.ExtrasContacts;
import com.velmelio.WQTaxi.utils.CacheUtils;
import com.velmelio.WQTaxi.utils.ExampleUtil;
import com.velmelio.WQTaxi.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 继承 GTIntentService 接收来自个推的消息, 所有消息在线程中回调, 如果注册了该服务, 则务必要在 AndroidManifest中声明, 否则无法接受消息<br>
 * onReceiveMessageData 处理透传消息<br>
 * onReceiveClientId 接收 cid <br>
 * onReceiveOnlineState cid 离线上线通知 <br>
 * onReceiveCommandResult 各种事件处理回执
 */

public class GeTuiIntentService extends GTIntentService implements ExtrasContacts {

    /**
     * Holds the last payload text across calls, so the log line shows the previous payload when a
     * message carries none.
     */
    private String msgPushJson;

    @Override
    public void onReceiveServicePid(Context context, int pid) {

    }

    /**
     * Called on the push SDK's thread. Forwards the raw payload as a broadcast kept inside the
     * app, tagged with the push channel. "extras" is set only for a non-empty JSON object.
     */
    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        byte[] payload = msg.getPayload();
        if (payload != null) {
            msgPushJson = new String(msg.getPayload());
            if (!broadcastMessage(context, msgPushJson, PUSH_CHANNEL_GPUSH)) {
                return;
            }
        }
        Logger.e("GTIntentService", "push MessageData = " + msgPushJson);
    }

    /**
     * Broadcasts a push payload to the screens, tagged with its push channel; also used by
     * JPushReceiver. Returns false only for a payload that is not valid JSON.
     */
    static boolean broadcastMessage(Context context, String msgPushJson, String pushChannel) {
        if (!TextUtils.isEmpty(msgPushJson)) {
            Intent msgIntent = new Intent(MESSAGE_RECEIVED_ACTION);
            if (!ExampleUtil.isEmpty(msgPushJson)) {
                // A payload that is not valid JSON is dropped and nothing is broadcast. An
                // empty object "{}" is still broadcast, but without "extras".
                try {
                    JSONObject payloadJson = new JSONObject(msgPushJson);
                    if (payloadJson.length() > 0) {
                        msgIntent.putExtra(KEY_EXTRAS, msgPushJson);
                    }
                } catch (JSONException e) {
                    Logger.e("test", e.toString());
                    return false;
                }
            }
            msgIntent.putExtra(PUSH_CHANNEL, pushChannel);
            msgIntent.setPackage(context.getPackageName());
            context.sendBroadcast(msgIntent);
        }
        return true;
    }

    /**
     * Only a changed, non-empty cid is stored. Clearing Config.HAD_UPLOAD_CLIENT_ID marks it for
     * upload again. A repeated cid changes nothing.
     */
    @Override
    public void onReceiveClientId(Context context, String cid) {
        if (TextUtils.isEmpty(cid)) {
            return;
        }
        if (!TextUtils.equals(cid, CacheUtils.getClientId(context))) {
            CacheUtils.setClientId(context, cid);
            Config.HAD_UPLOAD_CLIENT_ID = false;
        }
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {

    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {

    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {

    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
    }
}
