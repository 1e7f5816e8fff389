/*
 * Handles banner taps in the star mall. The tapped advertisement is looked up in the list captured
 * at construction. Only when it has a skip URL is a click event carrying that URL reported and the
 * URL opened.
 */
package com.jalvivel.club.ui.home;

import com.jalvivel.club.statistics.EventTracker;
import com.jalvivel.club.common.tools.EmptyUtils;
import com.jalvivel.club.core.statistics.umeng.StatisticEventBean;
import com.jalvivel.club.model.home.bean.LxStarAdvBean;
import com.zhpan.bannerview.BannerViewPager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class StarMallBannerClickListener implements BannerViewPager.a_2 {
    final LxStarMallFragment fragment;
    /**
     * Captured once, so later banner data reaches this listener only if the same list object is
     * modified.
     */
    final List advList;

    StarMallBannerClickListener(LxStarMallFragment fragment, List advList) {
        this.fragment = fragment;
        this.advList = advList;
    }

    @Override
    public void a(int position) {
        LxStarAdvBean item = (LxStarAdvBean) advList.get(position);
        if (EmptyUtils.isNotEmpty(item.getSkipUrl())) {
            Map<String, Object> map = new HashMap<>();
            map.put("bannerUrl", item.getSkipUrl());
            StatisticEventBean statisticEventBean = new StatisticEventBean();
            statisticEventBean.setEventId("2A4576F1-9D09-4DD9-AB21-5D1AEABA5A68");
            statisticEventBean.setAttributes(map);
            EventTracker.reportClick(fragment.getContext(), "StarMall", statisticEventBean,
                    true, true);
            fragment.startWebView(item.getSkipUrl());
        }
    }
}
