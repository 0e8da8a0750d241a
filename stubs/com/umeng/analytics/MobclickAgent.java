// Stand-in for UMeng's com.umeng.analytics.MobclickAgent: analytics is reported to UMeng's
// servers, an outside service, so these calls record nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId) {
    }
}
