// Stand-in for Bugly's upgrade module com.tencent.bugly.beta.Beta: Bugly's server and native
// parts can't be had here, so there is no newer version unless a test sets one
// (setTestUpgradeInfo); the download is simulated by DownloadTask.
package com.tencent.bugly.beta;

import com.tencent.bugly.beta.download.DownloadListener;
import com.tencent.bugly.beta.download.DownloadTask;
import com.tencent.bugly.beta.upgrade.UpgradeListener;

public class Beta {

    /** Told the result of every check; the app sets it to open its UpgradeActivity. */
    public static UpgradeListener upgradeListener;
    public static DownloadListener downloadListener;

    private static UpgradeInfo upgradeInfo;
    private static DownloadTask task = new DownloadTask(0);

    /** For tests: the strategy that Bugly's server would offer; null for none. */
    public static synchronized void setTestUpgradeInfo(UpgradeInfo info) {
        task.delete();
        upgradeInfo = info;
        task = new DownloadTask(info == null ? 0 : info.fileSize);
    }

    /** A manual check: the listener hears the strategy, null when there is no newer version. */
    public static void checkUpgrade() {
        if (upgradeListener != null) {
            upgradeListener.onUpgrade(0, getUpgradeInfo(), true, false);
        }
    }

    public static synchronized UpgradeInfo getUpgradeInfo() {
        return upgradeInfo;
    }

    public static synchronized DownloadTask getStrategyTask() {
        return task;
    }

    /**
     * Starts or resumes the download, or pauses it while it runs. Without a strategy there is
     * nothing to download; a finished package would be installed, which the stand-in can't.
     */
    public static synchronized DownloadTask startDownload() {
        if (upgradeInfo != null) {
            if (task.getStatus() == DownloadTask.DOWNLOADING) {
                task.stop();
            } else {
                task.download();
            }
        }
        return task;
    }

    public static synchronized void cancelDownload() {
        task.delete();
    }

    public static void registerDownloadListener(DownloadListener listener) {
        downloadListener = listener;
    }

    public static void unregisterDownloadListener() {
        downloadListener = null;
    }
}
