/*
 * Shows a toast through the stored Context when a share succeeds, fails or is cancelled. The start
 * of a share shows nothing. The platform argument is ignored in every callback.
 */
package com.velmelio.WQTaxi.listener;

import android.content.Context;

import com.velmelio.WQTaxi.utils.ToastUtil;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class MyUMShareListener implements UMShareListener {

    private Context context;

    public MyUMShareListener(Context context) {
        this.context = context;
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        ToastUtil.showToast(context, "分享成功啦");
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        ToastUtil.showToast(context, "分享失败啦");
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        ToastUtil.showToast(context, "分享取消了");
    }
}
