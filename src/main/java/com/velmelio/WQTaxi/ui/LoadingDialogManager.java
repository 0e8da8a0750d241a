package com.velmelio.WQTaxi.ui;

import android.content.Context;

/**
 * 描述：dialog管理统一规范
 */
public class LoadingDialogManager {

    /**
     * Holds one dialog at a time; calling show again dismisses the earlier dialog before showing the
     * new one.
     */
    private static LoadingDialog dialog;

    /**
     * 获取dialog实例
     *
     * @param context
     * @return
     */
    private static LoadingDialog getLoadingDialog(Context context, String message) {
        // The dialog cannot be dismissed by the user, so every show needs a matching dismiss.
        dialog = new LoadingDialog(context, message);
        dialog.setCanceledOnTouchOutside(false);//触摸其他界面不会自动消失
        dialog.setCancelable(false);//按返回键不能取消
        return dialog;
    }


    /**
     * 显示dialog
     *
     * @param context
     */
    public static void show(Context context, String message) {
        dismiss();
        getLoadingDialog(context, message).show();
    }


    /**
     * 取消dialog
     */
    public static void dismiss() {
        // Safe to call when nothing is showing; nulling the field makes repeat calls do nothing.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
