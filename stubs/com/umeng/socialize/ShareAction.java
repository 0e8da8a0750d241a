// Stand-in for UMeng share's com.umeng.socialize.ShareAction: there are no platform apps here, so
// the share goes nowhere; it reports onStart and then, on the main thread, onResult to the app's
// listener (onError when nothing was given to share).
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {

    private SHARE_MEDIA platform;
    private UMWeb web;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        // Without a listener nothing happens; UMeng's ShareAction shares anyway.
        if (listener == null) {
            return;
        }
        final SHARE_MEDIA target = platform;
        final UMShareListener callback = listener;
        final boolean hasContent = target != null && web != null && web.toUrl() != null;
        callback.onStart(target);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (hasContent) {
                    callback.onResult(target);
                } else {
                    callback.onError(target, new IllegalArgumentException("nothing to share"));
                }
            }
        });
    }
}
