// Stand-in for Bugly's com.tencent.bugly.beta.UpgradeInfo: the upgrade strategy that Bugly's
// server would send; here only a test sets one (Beta.setTestUpgradeInfo).
package com.tencent.bugly.beta;

public class UpgradeInfo {

    public String title;
    public String versionName;
    public String newFeature;
    /** Bytes. */
    public long fileSize;
    /** Milliseconds since the epoch. */
    public long publishTime;
}
