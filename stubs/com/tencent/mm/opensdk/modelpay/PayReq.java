// Stand-in for the WeChat SDK's com.tencent.mm.opensdk.modelpay.PayReq: a pay request as the app fills it.
package com.tencent.mm.opensdk.modelpay;

public class PayReq {

    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
}
