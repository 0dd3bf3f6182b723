/*
 * Builds three kinds of dialog. One is a wheel picker assembled in code; the other two are
 * inflated from one shared layout, one with OK and cancel buttons and one with only OK. Each
 * method wires its button listeners to the dialog it creates and shows the dialog at once. Only
 * the wheel picker returns the Dialog. In the layout-based dialogs, an empty title hides the title
 * view, and an empty button text keeps the layout's own label.
 */
package cn.com.teltator.livesdk.renyuan;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import cn.com.teltator.livesdk.ResourceIds;
import java.util.ArrayList;
import java.util.List;

/**
 * 对话框工具
 */
public class DialogUtils {


    /**
     * 单列滚轮选择对话框：标题、滚轮（初始选中 current）、取消/确定；确定时回调选中项
     *
     * @param multiSelect 多选（调用方都传 false，只提供单选）
     * @param wrap        滚轮首尾相接
     * @param cancelable  可点外部/返回键取消
     */
    public static Dialog showWheelDialog(Context context, String title, final WheelView.WheelSelectListener listener,
                                         final List<String> items, String current, boolean multiSelect, boolean wrap, boolean cancelable) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setGravity(Gravity.CENTER);
        root.addView(titleView);
        final WheelView wheelView = new WheelView(context);
        wheelView.setItems(items, current);
        wheelView.setWrapSelectorWheel(wrap);
        root.addView(wheelView);
        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText("取消");
        Button ok = new Button(context);
        ok.setText("确定");
        ok.setTag("submit");
        buttons.addView(cancel);
        buttons.addView(ok);
        root.addView(buttons);

        final Dialog dialog = new Dialog(context);
        dialog.setContentView(root);
        // When cancelable is false, the back key no longer dismisses the dialog, so only the two
        // buttons close it.
        dialog.setCancelable(cancelable);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // A position of -1 means nothing is selected. In that case the listener is
                // skipped, although the dialog has already closed.
                int pos = wheelView.getSelectedPosition();
                if (pos > -1 && listener != null) {
                    // The listener also takes a list of positions, so the single choice is wrapped
                    // in a one-element list. For example, picking index 2 passes 2, items.get(2)
                    // and [2].
                    List<Integer> posList = new ArrayList<>();
                    posList.add(pos);
                    listener.onClick(wheelView, pos, items.get(pos), posList, items);
                }
            }
        });
        dialog.show();
        return dialog;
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
        TextView titleTv = view.findViewById(ResourceIds.IdRes.dialog_title);
        TextView messageTv = view.findViewById(ResourceIds.IdRes.dialog_message);
        Button okBtn = view.findViewById(ResourceIds.IdRes.dialog_ok);
        Button cancelBtn = view.findViewById(ResourceIds.IdRes.dialog_cancel);
        // The gravity argument applies only to the message text, not to the title.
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
        // The content view is laid out at full width and as tall as its contents.
        selectDialog.setContentView(view,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the popup menu and the wheel picker, the listener here runs before
                // dismiss, so it is called while the dialog is still showing.
                if (listener != null) {
                    listener.onClick(v);
                }
                selectDialog.dismiss();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null cancelListener simply closes the dialog without any other action.
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
                selectDialog.dismiss();
            }
        });
        selectDialog.show();
    }

    /**
     * 单按钮提示对话框：标题、内容、一个按钮（listener 可为空）
     */
    public static void showOneButtonDialog(Context mContext, String title, String message,
                                           int gravity, String okString, final View.OnClickListener listener) {
        View view = LayoutInflater.from(mContext).inflate(ResourceIds.LayoutRes.dialog_single_select, null);
        TextView titleTv = view.findViewById(ResourceIds.IdRes.dialog_title);
        TextView messageTv = view.findViewById(ResourceIds.IdRes.dialog_message);
        Button okBtn = view.findViewById(ResourceIds.IdRes.dialog_ok);
        // The shared layout's cancel button is hidden, which leaves OK as the only button.
        view.findViewById(ResourceIds.IdRes.dialog_cancel).setVisibility(View.GONE);
        messageTv.setGravity(gravity);
        if (!TextUtils.isEmpty(okString)) {
            okBtn.setText(okString);
        }
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
        } else {
            titleTv.setVisibility(View.GONE);
        }
        // Unlike the two-button dialog, the message is set even when it is empty, so the message
        // view stays visible.
        messageTv.setText(message);

        final Dialog dialog = new Dialog(mContext);
        dialog.setContentView(view,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whether or not a listener is given, the dialog closes after the tap.
                if (listener != null) {
                    listener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
