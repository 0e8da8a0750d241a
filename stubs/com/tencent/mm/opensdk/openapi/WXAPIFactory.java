// Stand-in for the WeChat SDK's com.tencent.mm.opensdk.openapi.WXAPIFactory. A real pay request
// goes to the WeChat app, which answers through the app's WXPayEntryActivity, and that forwards
// errCode on the local broadcast "<package>.WX_PAY_CALLBACK_ACTION". There is no WeChat app here:
// it counts as not installed, and a request is answered on that broadcast as unpaid (errCode -2,
// cancelled). Only a test's own calls (setTestInstalled, setTestErrCode) change either.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayReq;

public class WXAPIFactory {

    public static final int ERR_OK = 0;
    public static final int ERR_USER_CANCEL = -2;

    private static volatile boolean testInstalled;
    private static volatile int testErrCode = ERR_USER_CANCEL;

    /** For tests: whether the WeChat app counts as installed. */
    public static void setTestInstalled(boolean installed) {
        testInstalled = installed;
    }

    /** For tests: the errCode that a pay request is answered with (ERR_OK pays). */
    public static void setTestErrCode(int errCode) {
        testErrCode = errCode;
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        final Context app = context.getApplicationContext();
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return testInstalled;
            }

            @Override
            public boolean sendReq(PayReq req) {
                // The request's fields are not checked here, whereas the WeChat SDK returns false
                // for a request whose checkArgs fails.
                if (!testInstalled) {
                    return false;
                }
                LocalBroadcastManager.getInstance(app).sendBroadcast(
                        new Intent(app.getPackageName() + ".WX_PAY_CALLBACK_ACTION")
                                .putExtra("channel", "wx")
                                .putExtra("wx_error_code", testErrCode));
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                return testInstalled;
            }

            @Override
            public int getWXAppSupportAPI() {
                return testInstalled ? Build.PAY_SUPPORTED_SDK_INT : 0;
            }
        };
    }
}
