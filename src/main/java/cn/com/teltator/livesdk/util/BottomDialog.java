/*
 * Builds a bottom-anchored choice dialog. The Builder collects labelled click listeners in a map
 * that keeps insertion order, plus an optional cancel listener. create() inflates the root layout,
 * adds one inflated row per entry, and applies the dim and touch-outside settings. show() then
 * makes the window transparent and full-width, and pins it to the bottom. None of the listeners
 * wired here dismiss the dialog themselves, so a supplied listener has to do that if it wants the
 * dialog closed.
 */
package cn.com.teltator.livesdk.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.teltator.livesdk.ResourceIds;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class BottomDialog extends Dialog {

    public BottomDialog(Context context) {

        super(context);
    }

    @Override
    public void show() {

        // The window attributes are changed only after super.show(), so the width and gravity are
        // applied to the window that is now displayed. The transparent background leaves only the
        // inflated layout's own drawing visible.
        super.show();

        Window window = getWindow();

        window.setBackgroundDrawableResource(android.R.color.transparent);

        WindowManager.LayoutParams params = window.getAttributes();

        // The width is the display width in pixels, so together with bottom gravity the dialog
        // spans the full width of the screen along its bottom edge.
        params.width = window.getWindowManager().getDefaultDisplay().getWidth();
        params.gravity = Gravity.BOTTOM;

        window.setAttributes(params);
    }

    public static class Builder {

        /**
         * Holds all builder state until create() reads it. Builder calls only mutate this object.
         */
        Params2 params;

        /**
         * 构造方法
         *
         * @param context context
         */
        public Builder(Context context) {
            params = new Params2(context);
        }

        /**
         * Because items is a LinkedHashMap, rows appear in the order names were first added.
         * Adding the same name again replaces its listener but keeps its original position.
         */
        public Builder addItem(String name, View.OnClickListener listener) {
            params.items.put(name, listener);
            return this;
        }

        public Builder setCancelListener(View.OnClickListener listener) {
            // If this is never called, the cancel view gets a null listener in create().
            params.cancelListener = listener;
            return this;
        }

        public BottomDialog create() {

            final BottomDialog dialog = new BottomDialog(params.context);
            final View decorView = dialog.getWindow().getDecorView();

            ViewGroup parent = decorView.findViewById(android.R.id.content);
            // The content view is passed as parent so the root's XML layout params resolve, but
            // attachToRoot is false; the view is attached later by setContentView.
            LinearLayout ll_root = (LinearLayout) LayoutInflater.from(params.context).inflate(ResourceIds.LayoutRes.take_photo, parent, false);

            TextView tv_cancel = ll_root.findViewById(ResourceIds.IdRes.tv_cancel);
            tv_cancel.setOnClickListener(params.cancelListener);

            LinearLayout ll_item_container = ll_root.findViewById(ResourceIds.IdRes.ll_item_container);
            Set<Map.Entry<String, View.OnClickListener>> entries = params.items.entrySet();
            Iterator<Map.Entry<String, View.OnClickListener>> iterator = entries.iterator();

            while (iterator.hasNext()) {
                Map.Entry<String, View.OnClickListener> next = iterator.next();
                String name = next.getKey();
                View.OnClickListener listener = next.getValue();

                // The row is inflated with a null root, so its XML root layout params are not
                // applied. addView gives it the container's default params instead.
                LinearLayout item = (LinearLayout) LayoutInflater.from(params.context).inflate(ResourceIds.LayoutRes.take_photo_item, null);
                TextView itemView = item.findViewById(ResourceIds.IdRes.take_photo_item_text);
                itemView.setText(name);
                itemView.setOnClickListener(listener);
                ll_item_container.addView(item);
            }
            // The content view is set only after every row is added, so the dialog receives the
            // finished hierarchy.
            dialog.setContentView(ll_root);

            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            // dimAmount defaults to 0.4, which darkens the content behind by 40 percent. It takes
            // effect only with the FLAG_DIM_BEHIND flag added just below.
            layoutParams.dimAmount = params.dimAmount;
            dialog.getWindow().setAttributes(layoutParams);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            dialog.setCanceledOnTouchOutside(params.cancelableOnTouchOutside);

            return dialog;
        }

        /**
         * These fields are public and mutable. The Builder has setters only for items and
         * cancelListener, so dimAmount and cancelableOnTouchOutside keep their defaults unless
         * params is changed directly.
         */
        public static class Params2 {

            public Context context;
            public float dimAmount = 0.4f;
            public View.OnClickListener cancelListener;
            public Map<String, View.OnClickListener> items;
            public boolean cancelableOnTouchOutside = true;

            public Params2(Context context) {

                this.context = context;
                items = new LinkedHashMap<>();
            }
        }
    }
}
