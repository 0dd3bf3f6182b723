/*
 * Stand-in for the outside pull-to-refresh layout (SmartRefreshLayout 1.0.x, support library) under its
 * real names: setOnRefreshListener / setOnLoadmoreListener set the refresh / load-more listeners,
 * finishRefresh / finishLoadmore end a call.
 * A vertical drag on the content calls them: pulled down while the content is at its top -> refresh;
 * pushed up while it is at its bottom -> load more. One call at a time until the matching finish.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadMoreListener;
    private boolean refreshing;
    private boolean loading;
    private float downY;
    private final int touchSlop;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    public SmartRefreshLayout finishRefresh() {
        refreshing = false;
        return this;
    }

    public SmartRefreshLayout finishLoadmore() {
        loading = false;
        return this;
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE || ev.getActionMasked() == MotionEvent.ACTION_UP) {
            return pulled(ev.getY() - downY);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            return true;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            pulled(ev.getY() - downY);
        }
        return true;
    }

    private boolean pulled(float dy) {
        View content = content();
        if (dy > touchSlop && (content == null || !content.canScrollVertically(-1))) {
            if (!refreshing && refreshListener != null) {
                refreshing = true;
                refreshListener.onRefresh(this);
            }
            return true;
        }
        if (dy < -touchSlop && (content == null || !content.canScrollVertically(1))) {
            if (!loading && loadMoreListener != null) {
                loading = true;
                loadMoreListener.onLoadmore(this);
            }
            return true;
        }
        return false;
    }
}
