package com.zhpan.bannerview.a;

/**
 * Stand-in for BannerViewPager 2.x's holder creator (obfuscated {@code a.a_2}; the library is not
 * served, see README "Stand-ins"): {@link #a()} makes the view holder that binds one page.
 */
public interface a_2<VH extends b_2> {
    VH a();
}
