/*
 * Stand-in for the outside pull-to-refresh layout's OnRefreshListener (SmartRefreshLayout 1.0.x, real name).
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
