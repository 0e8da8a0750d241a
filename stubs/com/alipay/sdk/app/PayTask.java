// Stand-in for Alipay's com.alipay.sdk.app.PayTask: payV2 would hand the order to the Alipay app
// (or its web page) and block until the user comes back; neither exists here, so it answers
// resultStatus "6001" (the user left without paying). Only a test's own setTestResult changes that.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static volatile String testResult;

    public PayTask(Activity activity) {
    }

    /** For tests: the resultStatus to answer ("9000" pays); null for the default "6001". */
    public static void setTestResult(String resultStatus) {
        testResult = resultStatus;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        String status = testResult != null ? testResult : "6001";
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        // In this stub the result is empty even for "9000". Alipay returns its signed response
        // here.
        result.put("result", "");
        result.put("memo", "6001".equals(status) ? "用户中途取消" : "");
        return result;
    }
}
