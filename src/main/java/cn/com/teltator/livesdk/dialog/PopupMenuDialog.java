/*
 * Builds and shows a menu dialog pinned to the bottom of the screen, made entirely in code: a
 * centered title, then one centered, tinted text row for each map entry, in the map's insertion
 * order. An entry with a null key becomes a light-gray divider instead of a row. Tapping a row
 * dismisses the dialog first and then runs that entry's listener if there is one. The shown dialog
 * is returned so the caller can close it later.
 */
package cn.com.teltator.livesdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 底部弹出菜单：标题 + 按顺序排列的菜单项；key 为 null 时是分隔线，监听为 null 时只关闭菜单
 */
public class PopupMenuDialog {

    public static Dialog show(Activity activity, String title, int color, LinkedHashMap<String, View.OnClickListener> menus) {
        final Dialog dialog = new Dialog(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // This is 12dp converted to pixels and truncated. At density 2.0 it is 24px, and the
        // divider height below, padding / 2, is 12px.
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
        TextView titleView = new TextView(activity);
        titleView.setText(title);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(padding, padding, padding, padding);
        root.addView(titleView);
        for (Map.Entry<String, View.OnClickListener> menu : menus.entrySet()) {
            // A LinkedHashMap holds at most one null key, so one menu can contain at most one
            // divider.
            if (menu.getKey() == null) {
                View line = new View(activity);
                line.setBackgroundColor(Color.LTGRAY);
                root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, padding / 2));
                continue;
            }
            final View.OnClickListener listener = menu.getValue();
            TextView item = new TextView(activity);
            item.setText(menu.getKey());
            item.setTextColor(color);
            item.setGravity(Gravity.CENTER);
            item.setPadding(padding, padding, padding, padding);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onClick(v);
                    }
                }
            });
            root.addView(item);
        }
        dialog.setContentView(root);
        // getWindow can return null, so the bottom gravity and full-width layout are applied only
        // when a window exists.
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
        return dialog;
    }
}
