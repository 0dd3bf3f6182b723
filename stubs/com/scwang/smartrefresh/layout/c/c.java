/*
 * Stand-in for the outside pull-to-refresh library's OnRefreshListener (obfuscated c.c, a_ = onRefresh).
 */
package com.scwang.smartrefresh.layout.c;

import com.scwang.smartrefresh.layout.a.h;

public interface c {
    void a_(h refreshLayout);
}
