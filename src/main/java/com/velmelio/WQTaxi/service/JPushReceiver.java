/*
 * Handles two JPush SDK broadcasts and ignores every other action. A new registration ID is cached
 * and the upload flag is cleared so the ID is sent again. A custom message's extra payload goes to
 * GeTuiIntentService.broadcastMessage, tagged with the JPush channel.
 */
package com.velmelio.WQTaxi.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.velmelio.WQTaxi.Config;
import com.velmelio.WQTaxi.base.ExtrasContacts;
import com.velmelio.WQTaxi.utils.CacheUtils;

import cn.jpush.android.api.JPushInterface;

/**
 * 接收极光推送: 注册ID缓存待上传, 自定义消息转发给界面, 与 GeTuiIntentService 对个推的处理相同
 */
public class JPushReceiver extends BroadcastReceiver implements ExtrasContacts {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = intent.getStringExtra(JPushInterface.EXTRA_REGISTRATION_ID);
            // An empty ID, or one equal to the cached ID, leaves both the cache and the flag
            // untouched, so no re-upload is triggered.
            if (!TextUtils.isEmpty(regId) && !TextUtils.equals(regId, CacheUtils.getRegId(context))) {
                CacheUtils.setRegId(context, regId);
                Config.HAS_UPLOAD_REG_ID = false;
            }
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            GeTuiIntentService.broadcastMessage(context, intent.getStringExtra(JPushInterface.EXTRA_EXTRA), PUSH_CHANNEL_JPUSH);
        }
    }
}
