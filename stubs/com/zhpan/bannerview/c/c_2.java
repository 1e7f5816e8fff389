package com.zhpan.bannerview.c;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Stand-in for BannerViewPager 2.x's round-corner helper (obfuscated {@code c.c_2}): clips a view to
 * a rounded rectangle of the given radius in pixels.
 */
public class c_2 {
    private final View view;

    public c_2(View view) {
        this.view = view;
    }

    public void a(final float radius) {
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radius);
            }
        });
        view.setClipToOutline(true);
        view.invalidateOutline();
    }
}
