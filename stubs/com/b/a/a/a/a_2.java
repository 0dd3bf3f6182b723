/*
 * Stand-in for the outside RecyclerView adapter helper (BaseRecyclerViewAdapterHelper's BaseQuickAdapter)
 * under the obfuscated names the code calls: a_2(layout), a(VH, T) = convert, i() = getData, a(int) = getItem,
 * a(List) = setNewData (keeps the list itself), a(Collection) = addData, a(a_3) = setOnItemClickListener,
 * a(c, RecyclerView) = setOnLoadMoreListener, b(boolean) = setEnableLoadMore, f()/g()/h() = loadMoreEnd/
 * loadMoreComplete/loadMoreFail; the load-more listener is asked for the next page when the last row is bound.
 */
package com.b.a.a.a;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class a_2<T, K extends b_2> extends RecyclerView.Adapter<K> {

    /** Row click listener. */
    public interface a_3 {
        void a(a_2 adapter, View view, int position);
    }

    /** Load-more listener. */
    public interface c {
        void a();
    }

    private final int layoutResId;
    private List<T> data = new ArrayList<>();
    private a_3 onItemClickListener;
    private c loadMoreListener;
    private RecyclerView recyclerView;
    private boolean loadMoreEnabled;
    private boolean nextLoadEnabled = true;
    private boolean loading;

    public a_2(int layoutResId) {
        this.layoutResId = layoutResId;
    }

    /** Binds one row. */
    protected abstract void a(K helper, T item);

    /** The adapter's own list. */
    public List<T> i() {
        return data;
    }

    public T a(int position) {
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    /** Uses the given list itself as the data and redraws. */
    public void a(List<T> list) {
        data = list == null ? new ArrayList<T>() : list;
        notifyDataSetChanged();
    }

    /** Appends rows. */
    public void a(Collection<? extends T> rows) {
        int start = data.size();
        data.addAll(rows);
        notifyItemRangeInserted(start, rows.size());
    }

    public void a(a_3 listener) {
        this.onItemClickListener = listener;
    }

    public void a(c listener, RecyclerView recyclerView) {
        loadMoreListener = listener;
        this.recyclerView = recyclerView;
        loadMoreEnabled = true;
    }

    public void b(boolean enable) {
        loadMoreEnabled = enable;
    }

    /** No further pages. */
    public void f() {
        loading = false;
        nextLoadEnabled = false;
    }

    /** The page arrived; more may follow. */
    public void g() {
        loading = false;
        nextLoadEnabled = true;
    }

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
                int position = holder.getAdapterPosition();
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    onItemClickListener.a(a_2.this, v, position);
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
