package com.scwang.smartrefresh.layout.d;

import com.scwang.smartrefresh.layout.a.l;

/**
 * Stand-in for SmartRefreshLayout 1.x's OnRefreshLoadMoreListener (obfuscated {@code d.d_2}):
 * {@link #a(l)} loads more, {@link #b(l)} refreshes.
 */
public interface d_2 {
    void a(l refreshLayout);

    void b(l refreshLayout);
}
