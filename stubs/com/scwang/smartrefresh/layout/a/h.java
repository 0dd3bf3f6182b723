/*
 * Stand-in for the outside pull-to-refresh library's RefreshLayout interface (obfuscated name a.h).
 */
package com.scwang.smartrefresh.layout.a;

public interface h {
}
