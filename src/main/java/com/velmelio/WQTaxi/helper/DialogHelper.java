/*
 * Builds and shows a PromptDialog with a title, content and two button labels, then sets its
 * window to the screen width less a margin on each side. The public methods are variants that drop
 * the title, block dismissal, or format a phone number as the content.
 */
package com.velmelio.WQTaxi.helper;

import android.content.Context;
import android.text.TextUtils;
import android.view.Window;
import android.widget.LinearLayout;

import com.velmelio.WQTaxi.R;
import com.velmelio.WQTaxi.ui.PromptDialog;
import com.velmelio.WQTaxi.utils.ScreenUtils;
import com.velmelio.WQTaxi.utils.Utils;

/**
 * Dialog辅助类
 */
public class DialogHelper {

    private static PromptDialog showBase(Context context, String title, String content, String left_text, String right_text, PromptDialog.OnClickListener listener) {
        PromptDialog dialog = new PromptDialog(context, title, content, left_text, right_text);
        dialog.setListener(listener);
        dialog.show();
        // The y60 dimension is subtracted twice, once per side. For example, a 1080 px screen with
        // y60 at 60 px gives 960 px, and the height wraps the content.
        int dialogWidth = ScreenUtils.getScreenWidth(context) - Utils.getPxFromId(context, R.dimen.y60)*2;
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setLayout(dialogWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    public static PromptDialog show(Context context, String title, String content, String left_text, String right_text, PromptDialog.OnClickListener listener) {
        return showBase(context, title, content, left_text, right_text, listener);
    }

    public static PromptDialog show(Context context, String content, String left_text, String right_text, PromptDialog.OnClickListener listener) {
        return showBase(context, "", content, left_text, right_text, listener);
    }

    public static PromptDialog showStrong(Context context, String title, String content, String left_text, String right_text, PromptDialog.OnClickListener listener) {
        PromptDialog dialog = showBase(context, title, content, left_text, right_text, listener);
        // Neither the back key nor a touch outside the dialog dismisses it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public static PromptDialog show(Context context, String num, PromptDialog.OnClickListener listener) {
        if (TextUtils.isEmpty(num)) return null;
        // A number longer than seven characters with no dash is split 3-4-rest, so 12345678901
        // becomes 123-4567-8901. An empty number shows no dialog and returns null.
        if(!num.contains("-") && num.length() > 7)
            num = num.substring(0, 3) + "-" + num.substring(3, 7) + "-" + num.substring(7);
        return showBase(context, "", num, "取消", "呼叫", listener);
    }

}
