/*
 * Stand-in for the outside RecyclerView adapter helper's row holder (BaseViewHolder) under the
 * obfuscated names the code calls: a(id, text) = setText, a(id, visible) = visible or gone,
 * b(id, res) = setBackgroundRes, a(id) = getView, a(id, listener) = setOnClickListener.
 */
package com.b.a.a.a;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public class b_2 extends RecyclerView.ViewHolder {

    public b_2(View view) {
        super(view);
    }

    public View a(int viewId) {
        return itemView.findViewById(viewId);
    }

    public b_2 a(int viewId, CharSequence text) {
        ((TextView) a(viewId)).setText(text);
        return this;
    }

    public b_2 a(int viewId, boolean visible) {
        a(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public b_2 b(int viewId, int backgroundRes) {
        a(viewId).setBackgroundResource(backgroundRes);
        return this;
    }

    public b_2 a(int viewId, View.OnClickListener listener) {
        a(viewId).setOnClickListener(listener);
        return this;
    }
}
