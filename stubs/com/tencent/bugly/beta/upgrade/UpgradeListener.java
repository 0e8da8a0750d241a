// Stand-in for Bugly's com.tencent.bugly.beta.upgrade.UpgradeListener: told the result of an
// upgrade check, so the app can open its own upgrade screen (UpgradeActivity).
package com.tencent.bugly.beta.upgrade;

import com.tencent.bugly.beta.UpgradeInfo;

public interface UpgradeListener {

    void onUpgrade(int ret, UpgradeInfo strategy, boolean isManual, boolean isSilence);
}
