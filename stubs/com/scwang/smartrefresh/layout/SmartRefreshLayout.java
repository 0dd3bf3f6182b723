/*
 * Stand-in for the outside pull-to-refresh layout (SmartRefreshLayout) under the obfuscated names the code
 * calls: a(c.c) / a(c.a_2) set the refresh / load-more listeners, l() = finishRefresh, m() = finishLoadMore.
 * A vertical drag on the content calls them: pulled down while the content is at its top -> refresh;
 * pushed up while it is at its bottom -> load more. One call at a time until the matching finish.
 * The readable 1.0.x names znaf calls (setOnRefreshListener, setOnLoadmoreListener, finishRefresh,
 * finishLoadmore) hand on to the obfuscated ones.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.c.a_2;
import com.scwang.smartrefresh.layout.c.c;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements h, RefreshLayout {

    private c refreshListener;
    private a_2 loadMoreListener;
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

    public SmartRefreshLayout a(c listener) {
        refreshListener = listener;
        return this;
    }

    public SmartRefreshLayout a(a_2 listener) {
        loadMoreListener = listener;
        return this;
    }

    public SmartRefreshLayout l() {
        refreshing = false;
        return this;
    }

    public SmartRefreshLayout m() {
        loading = false;
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(final OnRefreshListener listener) {
        return a(new c() {
            @Override
            public void a_(h layout) {
                listener.onRefresh(SmartRefreshLayout.this);
            }
        });
    }

    public SmartRefreshLayout setOnLoadmoreListener(final OnLoadmoreListener listener) {
        return a(new a_2() {
            @Override
            public void a(h layout) {
                listener.onLoadmore(SmartRefreshLayout.this);
            }
        });
    }

    public SmartRefreshLayout finishRefresh() {
        return l();
    }

    public SmartRefreshLayout finishLoadmore() {
        return m();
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
                refreshListener.a_(this);
            }
            return true;
        }
        if (dy < -touchSlop && (content == null || !content.canScrollVertically(1))) {
            if (!loading && loadMoreListener != null) {
                loading = true;
                loadMoreListener.a(this);
            }
            return true;
        }
        return false;
    }
}
