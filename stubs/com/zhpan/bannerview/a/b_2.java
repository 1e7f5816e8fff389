package com.zhpan.bannerview.a;

import android.view.View;

/**
 * Stand-in for BannerViewPager 2.x's view holder (obfuscated {@code a.b_2}): {@link #a()} names the
 * page layout, {@link #a(View, Object, int, int)} binds the item at a position of a list of a size.
 */
public interface b_2<T> {
    int a();

    void a(View view, T data, int position, int size);
}
