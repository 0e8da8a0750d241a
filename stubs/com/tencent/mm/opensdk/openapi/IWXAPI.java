// Stand-in for the WeChat SDK's com.tencent.mm.opensdk.openapi.IWXAPI (made by WXAPIFactory).
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelpay.PayReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean sendReq(PayReq req);

    boolean isWXAppInstalled();

    /** The API level of the installed WeChat; 0 when none is installed. */
    int getWXAppSupportAPI();
}
