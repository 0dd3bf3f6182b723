package cn.com.teltator.livesdk.renyuan;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import cn.com.teltator.livesdk.ResourceIds;
import java.util.Collections;
import java.util.List;

/**
 * 对话框工具
 */
public class DialogUtils {


    /**
     * 滚轮选择对话框：选中一项后点“确定”回调 listener
     * 后三个参数的含义调用处看不出（都传 false, false, true），这里不使用
     */
    public static void showWheelDialog(Context context, String title, final WheelView.WheelSelectListener listener,
                                       List<String> items, String currentText, boolean b1, boolean b2, boolean b3) {
        final Dialog dialog = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setPadding(30, 30, 30, 10);
        root.addView(titleView);

        final WheelView wheelView = new WheelView(context);
        wheelView.setItems(items, currentText);
        root.addView(wheelView);

        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button ok = new Button(context);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                int index = wheelView.getSelectedIndex();
                String value = wheelView.getSelectedText();
                listener.onClick(v, index, value, Collections.singletonList(index), Collections.singletonList(value));
            }
        });
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(ok, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);

        dialog.setContentView(root);
        dialog.show();
    }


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
