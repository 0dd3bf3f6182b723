/*
 * Holds the item list for AutoWrapTabView. The view asks getCount, and for each position it has
 * getView create a view from getItem's item, then calls bindView (empty by default) before adding
 * it.
 */
package cn.com.calralia.compositeexam.utils;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * AutoWrapTabView 的适配器：为每一项创建并绑定一个 view
 */
public abstract class TabViewAdapter<T> {

    protected List<T> items;

    public TabViewAdapter(List<T> items) {
        this.items = items;
    }

    public int getCount() {
        // A null list counts as empty, though getItem on it would throw.
        return items != null ? items.size() : 0;
    }

    public T getItem(int position) {
        return items.get(position);
    }

    /**
     * 获取每一个Item的view
     */
    public abstract View getView(Context context, int position, T item);

    public void bindView(View view, int position) {
    }
}
