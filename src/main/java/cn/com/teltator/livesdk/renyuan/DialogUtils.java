package cn.com.teltator.livesdk.renyuan;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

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
                int pos = wheelView.getSelectedPosition();
                if (pos > -1 && listener != null) {
                    List<Integer> posList = new ArrayList<>();
                    posList.add(pos);
                    listener.onClick(wheelView, pos, items.get(pos), posList, items);
                }
            }
        });
        dialog.show();
        return dialog;
    }
}
