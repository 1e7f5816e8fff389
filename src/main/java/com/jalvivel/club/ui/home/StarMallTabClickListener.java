/*
 * Applies the star mall's two filter levels: a first-level tab sets the type tag and a
 * second-level tab sets the price tag. Each click highlights the tab, reports a click event with
 * the tab name, and requests page 0 of the current goods module filtered by the tags.
 */
package com.jalvivel.club.ui.home;

import com.jalvivel.club.statistics.EventTracker;
import com.jalvivel.club.common.tools.EmptyUtils;
import com.jalvivel.club.core.statistics.umeng.StatisticEventBean;
import com.jalvivel.club.ui.view.StarTabView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class StarMallTabClickListener implements StarTabView.OnTabClassClickListener {
    final LxStarMallFragment fragment;

    StarMallTabClickListener(LxStarMallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabOneLevelClick(int tabClassLevelOneTab, String tagValueId, String name) {
        fragment.classTabView.selectOneTab(tabClassLevelOneTab);
        Map<String, Object> map = new HashMap<>();
        map.put("productType", name);
        StatisticEventBean statisticEventBean = new StatisticEventBean();
        statisticEventBean.setEventId("80B9ABE8-68DA-4066-8B23-8E764B77EB1D");
        statisticEventBean.setAttributes(map);
        EventTracker.reportClick(fragment.getContext(), "StarMall", statisticEventBean,
                true, true);
        // The tag just clicked is always included; the other level joins only when non-empty, and
        // type always comes before price. Example: type A with no price gives [A]; choosing price
        // P next gives [A, P].
        fragment.typeTagValueId = tagValueId;
        List<String> filterTagIds = new ArrayList<>();
        filterTagIds.add(fragment.typeTagValueId);
        if (EmptyUtils.isNotEmpty(fragment.priceTagValueId)) {
            filterTagIds.add(fragment.priceTagValueId);
        }
        // Page 0 restarts paging for the new filter; currentGoodsModule must already be set.
        fragment.requestGoodsPage(fragment.currentGoodsModule.getModuleId(), 0, filterTagIds);
    }

    @Override
    public void onTabTwoLevelClick(int tabClassLevelTwoTab, String tagValueId, String name) {
        fragment.classTabView.selectTwoTab(tabClassLevelTwoTab);
        Map<String, Object> map = new HashMap<>();
        map.put("priceType", name);
        StatisticEventBean statisticEventBean = new StatisticEventBean();
        statisticEventBean.setEventId("9A6D83DB-60EC-478C-A5D7-9B3BBDA62652");
        statisticEventBean.setAttributes(map);
        EventTracker.reportClick(fragment.getContext(), "StarMall", statisticEventBean,
                true, true);
        fragment.priceTagValueId = tagValueId;
        List<String> filterTagIds = new ArrayList<>();
        if (EmptyUtils.isNotEmpty(fragment.typeTagValueId)) {
            filterTagIds.add(fragment.typeTagValueId);
        }
        // Same order as for the type tab, so the request sees type then price whichever level
        // changed.
        filterTagIds.add(fragment.priceTagValueId);
        fragment.requestGoodsPage(fragment.currentGoodsModule.getModuleId(), 0, filterTagIds);
    }
}
