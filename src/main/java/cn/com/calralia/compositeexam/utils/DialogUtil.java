/*
 * Builds and shows an AlertDialog whose message is two lines, with an always-present positive
 * button and an optional negative one.
 */
package cn.com.calralia.compositeexam.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 对话框：标题加两行内容
 */
public class DialogUtil {

    /**
     * 显示标题和两行内容；按钮文字为空时用“确定”/不显示取消按钮，监听为空时点击只关闭对话框
     */
    public static Dialog showTwoLineDialog(Context context, String title, String line1, String line2,
                                           String okText, String cancelText,
                                           DialogInterface.OnClickListener okListener,
                                           DialogInterface.OnClickListener cancelListener) {
        // The concatenation turns a null line into the text "null", so pass "" for a blank line.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(line1 + "\n" + line2)
                .setPositiveButton(okText == null || okText.length() == 0 ? "确定" : okText, okListener);
        if (cancelText != null && cancelText.length() > 0) {
            builder.setNegativeButton(cancelText, cancelListener);
        }
        // The dialog is already showing when it is returned, so the caller keeps it only to
        // dismiss it. context must be able to show windows, which means an Activity.
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }
}
