/*
 * Stand-in for the outside RecyclerView adapter helper (BaseRecyclerViewAdapterHelper 2.x,
 * BaseQuickAdapter) under the obfuscated names the code calls: a_2(layout), convert a(holder, item),
 * i() = data, a(a_3) = item click listener, a(c, RecyclerView) = load-more listener, b(boolean) = enable
 * load more, f()/g()/h() = load more end/complete/fail. Rows are inflated from the layout and bound by
 * the subclass; the load-more listener is asked for the next page when the last row is bound.
 */
package com.b.a.a.a;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class a_2<T, K extends b_2> extends RecyclerView.Adapter<K> {

    /** Item click listener. */
    public interface a_3 {
        void a(a_2 adapter, View view, int position);
    }

    /** Load-more listener. */
    public interface c {
        void a();
    }

    private final int layoutResId;
    private final List<T> data = new ArrayList<>();
    private a_3 itemClickListener;
    private c loadMoreListener;
    private RecyclerView recyclerView;
    private boolean loadMoreEnabled;
    private boolean nextLoadEnabled = true;
    private boolean loading;

    public a_2(int layoutResId) {
        this.layoutResId = layoutResId;
    }

    protected abstract void a(K helper, T item);

    /** The adapter's own list (getData). */
    public List<T> i() {
        return data;
    }

    public void a(a_3 listener) {
        itemClickListener = listener;
    }

    public void a(c listener, RecyclerView recyclerView) {
        loadMoreListener = listener;
        this.recyclerView = recyclerView;
        loadMoreEnabled = true;
    }

    /** setEnableLoadMore */
    public void b(boolean enable) {
        loadMoreEnabled = enable;
    }

    /** loadMoreEnd: no further pages */
    public void f() {
        loading = false;
        nextLoadEnabled = false;
    }

    /** loadMoreComplete: the page arrived, more may follow */
    public void g() {
        loading = false;
        nextLoadEnabled = true;
    }

    /** loadMoreFail */
    public void h() {
        loading = false;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        final K holder = (K) new b_2(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getLayoutPosition();
                if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
                    itemClickListener.a(a_2.this, v, position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        a(holder, data.get(position));
        if (position == data.size() - 1 && loadMoreListener != null && loadMoreEnabled
                && nextLoadEnabled && !loading) {
            loading = true;
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    loadMoreListener.a();
                }
            });
        }
    }
}
