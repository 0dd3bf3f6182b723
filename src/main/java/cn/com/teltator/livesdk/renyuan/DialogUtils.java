package cn.com.teltator.livesdk.renyuan;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.com.teltator.livesdk.ResourceIds;

/**
 * 对话框工具类
 */
public final class DialogUtils {

    /**
     * 标题、内容和确定/取消两个按钮的对话框。按钮先调用各自的监听（可为 null）再关闭对话框；
     * okString、cancelString 为空时用布局里的按钮文字。
     */
    public static void showSingleSelectDialog(Context mContext, String title, String message,
                                              int gravity, String okString, String cancelString,
                                              final View.OnClickListener listener,
                                              final View.OnClickListener cancelListener) {
        View view = LayoutInflater.from(mContext).inflate(ResourceIds.LayoutRes.dialog_single_select, null);
        TextView titleTv = (TextView) view.findViewById(ResourceIds.IdRes.dialog_title);
        TextView messageTv = (TextView) view.findViewById(ResourceIds.IdRes.dialog_message);
        Button okBtn = (Button) view.findViewById(ResourceIds.IdRes.dialog_ok);
        Button cancelBtn = (Button) view.findViewById(ResourceIds.IdRes.dialog_cancel);
        messageTv.setGravity(gravity);

        if (!TextUtils.isEmpty(okString)) {
            okBtn.setText(okString);
        }
        if (!TextUtils.isEmpty(cancelString)) {
            cancelBtn.setText(cancelString);
        }
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
        } else {
            titleTv.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(message)) {
            messageTv.setText(message);
        } else {
            messageTv.setVisibility(View.GONE);
        }

        final Dialog selectDialog = new Dialog(mContext);
        selectDialog.setContentView(view,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                selectDialog.dismiss();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
                selectDialog.dismiss();
            }
        });
        selectDialog.show();
    }
}
