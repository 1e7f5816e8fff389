/*
 * Creates a new BannerAdvHolder each time a() is called, passing 8 dp converted to pixels with the
 * fragment's context.
 */
package com.jalvivel.club.ui.home;

import com.jalvivel.club.common.tools.AppUtils;
import com.zhpan.bannerview.a.a_2;

class StarMallIndicatorFactory implements a_2<BannerAdvHolder> {
    final LxStarMallFragment fragment;

    StarMallIndicatorFactory(LxStarMallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public BannerAdvHolder a() {
        return new BannerAdvHolder(AppUtils.dp2px(fragment.getContext(), 8f));
    }
}
