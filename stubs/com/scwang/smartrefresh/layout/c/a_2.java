/*
 * Stand-in for the outside pull-to-refresh library's OnLoadMoreListener (obfuscated c.a_2, a = onLoadMore).
 */
package com.scwang.smartrefresh.layout.c;

import com.scwang.smartrefresh.layout.a.h;

public interface a_2 {
    void a(h refreshLayout);
}
