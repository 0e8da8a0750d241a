// Stand-in for Bugly's com.tencent.bugly.beta.download.DownloadTask: the upgrade package download,
// simulated: the file size arrives in ten steps 100 ms apart on the main thread, each reported to
// Beta's download listener; there is no file and nothing to install.
package com.tencent.bugly.beta.download;

import android.os.Handler;
import android.os.Looper;

import com.tencent.bugly.beta.Beta;

public class DownloadTask {

    public static final int INIT = 0;
    public static final int COMPLETE = 1;
    public static final int DOWNLOADING = 2;
    public static final int PAUSED = 3;
    public static final int DELETED = 4;
    /**
     * No step here ever sets FAILED, so the listener's onFailed is never called, whereas Bugly's
     * real download reports a failed transfer that way.
     */
    public static final int FAILED = 5;

    private static final int STEPS = 10;
    private static final long STEP_MS = 100;

    private final long totalLength;
    private long savedLength;
    private int status = INIT;
    private Handler handler;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            savedLength = Math.min(totalLength, savedLength + Math.max(1, totalLength / STEPS));
            DownloadListener listener = Beta.downloadListener;
            if (savedLength >= totalLength) {
                status = COMPLETE;
                if (listener != null) {
                    listener.onCompleted(DownloadTask.this);
                }
            } else {
                if (listener != null) {
                    listener.onReceive(DownloadTask.this);
                }
                handler.postDelayed(this, STEP_MS);
            }
        }
    };

    public DownloadTask(long totalLength) {
        this.totalLength = totalLength;
    }

    public int getStatus() {
        return status;
    }

    public long getSavedLength() {
        return savedLength;
    }

    /** Starts, or resumes from what was saved. */
    public void download() {
        if (status == DOWNLOADING || status == COMPLETE) {
            return;
        }
        if (status != PAUSED) {
            savedLength = 0;
        }
        status = DOWNLOADING;
        handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(step, STEP_MS);
    }

    public void stop() {
        if (status == DOWNLOADING) {
            handler.removeCallbacks(step);
            status = PAUSED;
        }
    }

    public void delete() {
        if (handler != null) {
            handler.removeCallbacks(step);
        }
        savedLength = 0;
        status = DELETED;
    }
}
