package com.zhpan.bannerview.d;

import android.content.res.Resources;

/**
 * Stand-in for BannerViewPager 2.x's size utility (obfuscated {@code d.a_2}): {@link #a(float)}
 * turns density-independent pixels into pixels of the device's display.
 */
public final class a_2 {
    private a_2() {
    }

    public static int a(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
