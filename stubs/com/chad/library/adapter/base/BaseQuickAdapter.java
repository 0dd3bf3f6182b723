/*
 * Stand-in for the outside RecyclerView adapter helper (BaseRecyclerViewAdapterHelper's BaseQuickAdapter) under
 * its readable names, as the znaf code calls them: setNewData, addData, getData, setOnItemClickListener with
 * OnItemClickListener.onItemClick. The same library as the obfuscated com.b.a.a.a.a_2; each call hands on to it.
 */
package com.chad.library.adapter.base;

import android.view.View;

import com.b.a.a.a.a_2;
import com.b.a.a.a.b_2;

import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends b_2> extends a_2<T, K> {

    /** Row click listener. */
    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public BaseQuickAdapter(int layoutResId) {
        super(layoutResId);
    }

    public void setNewData(List<T> data) {
        a(data);
    }

    public void addData(Collection<? extends T> rows) {
        a(rows);
    }

    public List<T> getData() {
        return i();
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        a(new a_3() {
            @Override
            public void a(a_2 adapter, View view, int position) {
                listener.onItemClick(BaseQuickAdapter.this, view, position);
            }
        });
    }
}
