/*
 * Stand-in for the outside pull-to-refresh layout's RefreshLayout (SmartRefreshLayout 1.0.x, real name),
 * the type its listeners receive; SmartRefreshLayout implements it.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
