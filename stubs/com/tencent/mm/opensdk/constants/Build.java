// Stand-in for the WeChat SDK's com.tencent.mm.opensdk.constants.Build: the API level from which
// an installed WeChat takes pay requests.
package com.tencent.mm.opensdk.constants;

public final class Build {

    public static final int PAY_SUPPORTED_SDK_INT = 0x22000001;

    private Build() {
    }
}
