/*
 * Stand-in for the outside adapter helper's BaseViewHolder under the obfuscated name the SDK calls:
 * a(id, text) [setText], a(id, visible) [setGone: false hides the view], c(id, color) [setTextColor].
 */
package com.b.a.a.a;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public class b_2 extends RecyclerView.ViewHolder {

    public b_2(View itemView) {
        super(itemView);
    }

    public b_2 a(int viewId, CharSequence text) {
        ((TextView) itemView.findViewById(viewId)).setText(text);
        return this;
    }

    public b_2 a(int viewId, boolean visible) {
        itemView.findViewById(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public b_2 c(int viewId, int color) {
        ((TextView) itemView.findViewById(viewId)).setTextColor(color);
        return this;
    }
}
