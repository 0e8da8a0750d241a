/*
 * Owns the home screen's simple broadcast handling and push registration upkeep.
 * initBroadcastReceiver registers time-tick and screen on/off receivers on the context, plus a
 * push-state receiver and a login-exception receiver on LocalBroadcastManager. Each unRegister
 * method undoes one part of that setup. Push-state broadcasts and checkJPushConnectionState feed
 * two upload helpers, which send either a push id or the JPush online state through HomeModel.
 * Both helpers report TokenChange or TokenInvalid to the view. A successful id upload sets a
 * process-wide Config flag, so later checks skip that channel. notifyStateChange sends a separate
 * global broadcast.
 */
package com.velmelio.WQTaxi.business.home.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.velmelio.WQTaxi.Config;
import com.velmelio.WQTaxi.HiGoApp;
import com.velmelio.WQTaxi.bean.ResultData;
import com.velmelio.WQTaxi.business.home.viewinterface.IReceiveView;
import com.velmelio.WQTaxi.common.activity.BaseActivity;
import com.velmelio.WQTaxi.common.mvp.BasePresenter;
import com.velmelio.WQTaxi.mvp.contacts.IHomeContacts;
import com.velmelio.WQTaxi.mvp.model.HomeModel;
import com.velmelio.WQTaxi.mvp.view.activity.LoginActivity;
import com.velmelio.WQTaxi.process.KeepLiveReceive;
import com.velmelio.WQTaxi.service.TimeTickReceive;
import com.velmelio.WQTaxi.utils.CacheUtils;
import com.velmelio.WQTaxi.utils.Logger;

import java.util.HashMap;
import java.util.Map;

//简单广播处理
public class ReceivePresenter<V extends IReceiveView> extends BasePresenter<V>
{
    /**
     * Model shared by both upload helpers to make the server requests; it is assigned at
     * declaration.
     */
    private IHomeContacts.IHomeModel homeModel = new HomeModel();

    //时间变化的广播
    private TimeTickReceive timeTickReceiver;
    /**
     * Kept so both local receivers are unregistered from the same manager instance.
     */
    private LocalBroadcastManager localBroadcastManager;
    private MinuteCallBackReceiver minuteCallBackReceiver;
    private LoginExceptionReceiver loginExceptionReceiver;
    private KeepLiveReceive mKeepLiveReceive;
    public ReceivePresenter(Context context)
    {
        super(context);
    }

    public void initBroadcastReceiver() {
        //注册时间变化监听
        timeTickReceiver = new TimeTickReceive();
        IntentFilter timeTickFilter = new IntentFilter();
        timeTickFilter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        // ACTION_TIME_TICK arrives once a minute and is only delivered to receivers registered in
        // code, never to manifest receivers.
        timeTickFilter.addAction(Intent.ACTION_TIME_TICK);
        mContext.registerReceiver(timeTickReceiver, timeTickFilter);

        //初始化本地广播
        localBroadcastManager = LocalBroadcastManager.getInstance(mContext);

        // Local broadcasts stay inside this process and must be registered and unregistered
        // through the manager, not the context.
        IntentFilter minuteFilter = new IntentFilter();
        minuteFilter.addAction(JPUSH_CHANGE_STATE_BROADCAST_ACTION);
        minuteCallBackReceiver = new MinuteCallBackReceiver();
        localBroadcastManager.registerReceiver(minuteCallBackReceiver,minuteFilter);

        IntentFilter loginActionFilter = new IntentFilter();
        loginActionFilter.addAction(LOGIN_EXCEPTION_ACTION);
        loginExceptionReceiver = new LoginExceptionReceiver();
        localBroadcastManager.registerReceiver(loginExceptionReceiver,loginActionFilter);

        //注册息屏的广播
        mKeepLiveReceive = new KeepLiveReceive();
        IntentFilter screenFilter = new IntentFilter();
        screenFilter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        // Screen on and off broadcasts are likewise only delivered to receivers registered in
        // code.
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenFilter.addAction(Intent.ACTION_SCREEN_ON);
        mContext.registerReceiver(mKeepLiveReceive,screenFilter);
    }

    /**
     * Requires initBroadcastReceiver first; the field check only covers the case where it never
     * ran.
     */
    public void unRegisterTimeTickReceiver() {
        if (timeTickReceiver != null)
        {
            mContext.unregisterReceiver(timeTickReceiver);
        }
    }

    public void unRegisterLocalBroadCastReceiver()
    {
        // The manager is nulled only in the second block, so the first unregister must come before
        // it. A later call finds the manager null and skips both blocks.
        if (localBroadcastManager != null && minuteCallBackReceiver != null)
        {
            localBroadcastManager.unregisterReceiver(minuteCallBackReceiver);
        }

        if (localBroadcastManager != null && loginExceptionReceiver != null)
        {
            localBroadcastManager.unregisterReceiver(loginExceptionReceiver);
            localBroadcastManager = null;
        }
    }

    public void unRegisterMKeepLiveReceive() {
        if (mKeepLiveReceive != null) {
            mContext.unregisterReceiver(mKeepLiveReceive);
        }
    }

    //检查两个SDK的连接状态，若有断开，及时补发或重新连接.
    public void checkJPushConnectionState()
    {
        // No uploads happen unless the view reports a logged-in user, since every upload needs the
        // cached token.
        if (!getView().checkIsLogin())
        {
            return;
        }

        Logger.e("test", " jiguang : " + Config.HAS_UPLOAD_REG_ID + "   getui  :" + Config.HAD_UPLOAD_CLIENT_ID);
        //上传RegId
        String regId = CacheUtils.getRegId(mContext);
        // The flag is set only on a successful response, so a failed upload is retried on the next
        // check. Example: a stored regId and a false flag send one upload; once it succeeds, later
        // checks skip this block.
        if (!Config.HAS_UPLOAD_REG_ID && !TextUtils.isEmpty(regId))
        {
            uploadPassengerPushId(CacheUtils.getToken(mContext), regId, PUSH_CHANNEL_JPUSH);
        }

        //上传clientId
        String clientId = CacheUtils.getClientId(mContext);
        if (!Config.HAD_UPLOAD_CLIENT_ID && !TextUtils.isEmpty(clientId))
        {
            uploadPassengerPushId(CacheUtils.getToken(mContext), clientId, PUSH_CHANNEL_GPUSH);
        }

        Log.e("test", "clientid = " + clientId);
        //上传状态
        boolean pushConnectionState = JPushInterface.getConnectionState(HiGoApp.getInstance());
        // Uploads only when the live JPush state differs from the last cached one. The cache is
        // written as soon as the request is sent, not when it answers.
        if (CacheUtils.getJPushConnectionState(HiGoApp.getInstance()) != pushConnectionState)
        {
            uploadPassengerJPushOnLineState(CacheUtils.getToken(mContext), pushConnectionState);

            CacheUtils.setJPushConnectionState(mContext, pushConnectionState);
        }

        //注册 JPush
        if (!pushConnectionState)
        {
            // Re-initialises JPush while it is disconnected.
            JPushInterface.init(HiGoApp.getInstance());
        }
        // A stopped push service is resumed even when the connection check above passed.
        if (JPushInterface.isPushStopped(HiGoApp.getInstance()))
        {
            JPushInterface.resumePush(HiGoApp.getInstance());
        }

        //注册 个推 sdk
        PushManager pushManager = PushManager.getInstance();
        // Turns on the PushManager push service if it is currently off.
        if (!pushManager.isPushTurnedOn(HiGoApp.getInstance()))
        {
            pushManager.turnOnPush(HiGoApp.getInstance());
        }
    }

    //上传极光连接状态
    private void uploadPassengerJPushOnLineState(String token, boolean onLine)
    {
        // Only ResultData responses are examined, and only the two token codes cause action; every
        // other code is ignored.
        if (homeModel != null)
        {
            homeModel.uploadPassengerJPushOnLineState(new IHomeContacts.IHomeModel.OnHomeModelRequestListener()
            {
                @Override
                public void onComplete(Object response)
                {
                    if (response != null && response instanceof ResultData)
                    {
                        ResultData res = (ResultData)response;
                        switch (res.code)
                        {
                            case "TokenChange":
                            case "TokenInvalid":
                                if (getView() != null)
                                {
                                    getView().setTokenInvalid(res.code);
                                }
                                break;
                        }
                    }
                }
            }, token, onLine);
        }
    }


    //上传推送ID
    private void uploadPassengerPushId(String token, String pushId, String pushChanel)
    {
        // Wraps the id in a one-key JSON object, choosing the key by channel. Example: for
        // PUSH_CHANNEL_JPUSH and id abc, the body maps PUSH_CHANNEL_JPUSH_KEY to abc. An unmatched
        // channel sends {}.
        if (homeModel != null)
        {
            Map params = new HashMap();
            // Switching on a String requires the case labels to be compile-time constants.
            switch (pushChanel)
            {
                case PUSH_CHANNEL_JPUSH:
                    params.put(PUSH_CHANNEL_JPUSH_KEY, pushId);
                    break;

                case PUSH_CHANNEL_GPUSH:
                    params.put(PUSH_CHANNEL_GPUSH_KEY, pushId);
                    break;
            }

            String jsonPushId = new Gson().toJson(params);

            homeModel.uploadPassengerPushId(new IHomeContacts.IHomeModel.OnHomeModelRequestListener()
            {
                @Override
                public void onComplete(Object response)
                {
                    if (response != null && response instanceof ResultData)
                    {
                        ResultData res = (ResultData)response;
                        switch (res.code)
                        {
                            // The captured channel decides which Config flag success sets, so each
                            // channel's flag is only set by its own upload.
                            case "success":
                                switch (pushChanel) {
                                    case PUSH_CHANNEL_JPUSH:
                                        Config.HAS_UPLOAD_REG_ID = true; //上传成功
                                        break;

                                    case PUSH_CHANNEL_GPUSH:
                                        Config.HAD_UPLOAD_CLIENT_ID = true;
                                        break;
                                }
                                break;

                            case "TokenChange":
                            case "TokenInvalid":
                                if (getView() != null)
                                {
                                    getView().setTokenInvalid(res.code);
                                }
                                break;
                        }
                    }
                }
            }, token, jsonPushId);
        }
    }

    //做一个极光连接状态的接收器
    private class MinuteCallBackReceiver extends BroadcastReceiver
    {
        /**
         * Acts on two push_tag values and ignores any other. Both branches need a non-empty cached
         * token.
         */
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent != null)
            {
                String tag = intent.getStringExtra("push_tag");
                switch (tag)
                {
                    case "connection_changed":
                        // When the extra is missing the state is taken as connected.
                        boolean pushState = intent.getBooleanExtra("push_state", true);
                        if (!TextUtils.isEmpty(CacheUtils.getToken(context)))
                        {
                            uploadPassengerJPushOnLineState(CacheUtils.getToken(context), pushState);
                        }
                        break;

                    case "upload_reg_id":
                        if (!TextUtils.isEmpty(CacheUtils.getToken(context)))
                        {
                            String regId = intent.getStringExtra("reg_id");
                            uploadPassengerPushId(CacheUtils.getToken(context), regId, PUSH_CHANNEL_JPUSH);
                        }
                        break;
                }
            }
        }
    }

    /**
     * Casts mContext to BaseActivity, so this presenter has to be built with such an activity for
     * the launch to work.
     */
    private class LoginExceptionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The global flag is set before LoginActivity starts. The reason extra is forwarded,
            // and the result comes back under request code LOGIN.
            Config.isShowLogin = true;
            ((BaseActivity)mContext).startActivityForResult(new Intent(mContext, LoginActivity.class).putExtra("reason", intent.getStringExtra("reason")),LOGIN);
        }
    }

    //发送改变状态的通知。
    public void notifyStateChange() {
        // Sent through the context as an ordinary system broadcast, unlike the local broadcasts
        // this class receives.
        Intent stateIntent = new Intent(STATE_CHANGE_NOTIFY_ACTION);
        mContext.sendBroadcast(stateIntent);
    }
}
