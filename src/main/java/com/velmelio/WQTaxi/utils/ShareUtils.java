package com.velmelio.WQTaxi.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;

/**
 * Share helpers.
 */
public class ShareUtils {

    /**
     * Puts the link on the clipboard as text and tells the user.
     */
    public static void copy(Activity activity, Uri uri) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // With no clipboard service or no link nothing is copied and no toast shows.
        if (clipboard == null || uri == null) {
            return;
        }
        // "link" is only the clip's label; the pasted text is the URI string.
        clipboard.setPrimaryClip(ClipData.newPlainText("link", uri.toString()));
        ToastUtil.showToast(activity, "链接已复制");
    }
}
