/*
 * Stand-in for the outside adapter helper's BaseViewHolder under the obfuscated names the code calls:
 * a(id) = getView, a(id, text) = setText, a(id, visible) = setVisible, a(id, res) = setImageResource,
 * b(id, res) = setBackgroundRes, c(id, color) = setTextColor, a(id, listener) = setOnClickListener.
 */
package com.b.a.a.a;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class b_2 extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    public b_2(View view) {
        super(view);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V a(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (V) view;
    }

    public b_2 a(int viewId, CharSequence text) {
        TextView view = a(viewId);
        view.setText(text);
        return this;
    }

    public b_2 a(int viewId, boolean visible) {
        View view = a(viewId);
        view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    public b_2 a(int viewId, int imageResId) {
        ImageView view = a(viewId);
        view.setImageResource(imageResId);
        return this;
    }

    public b_2 b(int viewId, int backgroundRes) {
        View view = a(viewId);
        view.setBackgroundResource(backgroundRes);
        return this;
    }

    public b_2 c(int viewId, int textColor) {
        TextView view = a(viewId);
        view.setTextColor(textColor);
        return this;
    }

    public b_2 a(int viewId, View.OnClickListener listener) {
        View view = a(viewId);
        view.setOnClickListener(listener);
        return this;
    }
}
