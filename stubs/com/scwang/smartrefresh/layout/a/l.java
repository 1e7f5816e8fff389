package com.scwang.smartrefresh.layout.a;

/**
 * Stand-in for SmartRefreshLayout 1.x's RefreshLayout interface (obfuscated {@code a.l}; 1.x is not
 * served, see README "Stand-ins"). The app only passes it to its listeners.
 */
public interface l {
}
