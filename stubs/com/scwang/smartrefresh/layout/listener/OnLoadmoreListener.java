/*
 * Stand-in for the outside pull-to-refresh layout's OnLoadmoreListener (SmartRefreshLayout 1.0.x, real name).
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadmoreListener {
    void onLoadmore(RefreshLayout refreshLayout);
}
