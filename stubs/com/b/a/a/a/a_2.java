/*
 * Stand-in for the outside RecyclerView adapter helper (BaseRecyclerViewAdapterHelper's BaseQuickAdapter)
 * under the obfuscated name the SDK calls: a_2(layoutResId), a(List) [setNewData], abstract a(K, T) [convert].
 * Inflates the row layout, wraps it in a b_2 holder and binds each row with a(K, T).
 */
package com.b.a.a.a;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class a_2<T, K extends b_2> extends RecyclerView.Adapter<K> {

    private final int layoutResId;
    protected List<T> data = new ArrayList<>();

    public a_2(int layoutResId) {
        this.layoutResId = layoutResId;
    }

    /** setNewData: a null list counts as empty. */
    public void a(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    protected abstract void a(K helper, T item);

    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        return (K) new b_2(view);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        a(holder, data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
