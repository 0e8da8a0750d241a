/*
 * Keeps a static list of open activities other than HomeActivity, which activities add and remove
 * themselves from. On a token-change or token-invalid flag it finishes every listed activity,
 * clears cached local data and sends a local login-exception broadcast carrying a reason string.
 * The close step does nothing while Config.isShowLogin is true.
 */
package com.velmelio.WQTaxi.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.velmelio.WQTaxi.Config;
import com.velmelio.WQTaxi.R;
import com.velmelio.WQTaxi.mvp.view.activity.HomeActivity;
import com.velmelio.WQTaxi.utils.CacheUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Title: AlivePagesHelper.java
 * @Description: 记录App中所有存活的activity
 */
public class AlivePagesHelper {
    private static List<Activity> aliveActivities = new ArrayList<>();

    public static List<Activity> getAliveActivities() {
        // Returns the shared list itself, so changes made by a caller alter the same record this
        // helper uses.
        return aliveActivities;
    }

    /**
     * 记录token失效的情况。主要是两种: token变化 token失效
     *
     * @param flag    标志 token失效
     * @param context 上下文
     */
    public static void setTokenInvalid(String flag, Context context) {
        // Any flag other than the two cases is ignored, and a null flag throws from the string
        // switch.
        switch (flag) {
            case "TokenChange":
                String content = context.getResources().getString(R.string.TOKEN_CHANGE);
                closeActivityFromList(context, content);
                break;
            case "TokenInvalid":
                String result = context.getResources().getString(R.string.TOKEN_INVALID);
                closeActivityFromList(context, result);
                break;
            default:
                break;
        }
    }

    /**
     * 添加存活的Activity（HomeActivity除外）
     */
    public static void addActivityForList(Activity activity) {
        // HomeActivity is never recorded, so closing all listed activities leaves it open.
        if (activity != null && !(activity instanceof HomeActivity)) {
            aliveActivities.add(activity);
        }
    }

    /**
     * 移除一个Activity
     */
    public static void removeActivityFromList(Activity activity) {
        if (activity != null) {
            aliveActivities.remove(activity);
        }
    }

    /**
     * 关闭所有存在的活动的activity,原因随广播发送
     */
    public static void closeActivityFromList(Context context, String reason) {
        synchronized (AlivePagesHelper.class) {
            if (!Config.isShowLogin) {
                for (Activity aliveActivity : aliveActivities) {
                    if (aliveActivity != null) {
                        aliveActivity.finish();
                    }
                }
                //清除缓存数据
                CacheUtils.clearLocalData(context);
                //发送本地广播 通知登录异常
                Intent intent = new Intent().setAction("com.velmelio.WQTaxi.LOGIN_EXCEPTION_ACTION").putExtra("reason", reason);
                // Sends through the application context, so the broadcast does not rely on the
                // passed context, which may be one of the activities just finished.
                LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
            }
        }
    }
}
