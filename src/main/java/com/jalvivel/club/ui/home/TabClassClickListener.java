/*
 * Handles clicks on the main category tab row. Each click mirrors the selection onto the pinned
 * cover tab, reports a click event carrying the tab name, stores the new tag id on the fragment
 * and fetches page one of the rights goods with both filters. Type clicks replace typeTagValueId
 * and keep the price filter; price clicks do the reverse.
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

class TabClassClickListener implements StarTabView.OnTabClassClickListener{

    final LxStarMallFragment fragment;

    TabClassClickListener(LxStarMallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabOneLevelClick(int position, String typeId, String name) {
        // Moves the cover tab to the same position so both rows show one selection.
        this.fragment.coverTabView.selectOneTab(position);

        Map<String, Object> attributes = new HashMap<>();
        attributes.put("productType", name);
        StatisticEventBean eventBean = new StatisticEventBean();
        eventBean.setEventId("80B9ABE8-68DA-4066-8B23-8E764B77EB1D");
        //添加自定义属性
        eventBean.setAttributes(attributes);
        EventTracker.reportClick(this.fragment.getContext(), "StarMall", eventBean, true, true);

        this.fragment.typeTagValueId = typeId;
        // The type id goes first, then the price id if set: type "t1" with price "p2" sends ["t1",
        // "p2"]. currentGoodsModule must already be bound, and offset 0 asks for a fresh first
        // page.
        List<String> tagValues = new ArrayList<>();
        tagValues.add(this.fragment.typeTagValueId);
        if (EmptyUtils.isNotEmpty(this.fragment.priceTagValueId)) {
            tagValues.add(this.fragment.priceTagValueId);
        }
        this.fragment.requestGoodsPage(this.fragment.currentGoodsModule.getModuleId(), 0, tagValues);
    }

    //价格分类
    @Override
    public void onTabTwoLevelClick(int position, String priceId, String name) {
        this.fragment.coverTabView.selectTwoTab(position);

        Map<String, Object> attributes = new HashMap<>();
        attributes.put("priceType", name);
        StatisticEventBean eventBean = new StatisticEventBean();
        eventBean.setEventId("9A6D83DB-60EC-478C-A5D7-9B3BBDA62652");
        //添加自定义属性
        eventBean.setAttributes(attributes);
        EventTracker.reportClick(this.fragment.getContext(), "StarMall", eventBean, true, true);

        this.fragment.priceTagValueId = priceId;
        List<String> tagValues = new ArrayList<>();
        // The order stays type then price, and the type id is skipped when empty, so price "p2"
        // alone sends ["p2"].
        if (EmptyUtils.isNotEmpty(this.fragment.typeTagValueId)) {
            tagValues.add(this.fragment.typeTagValueId);
        }
        tagValues.add(this.fragment.priceTagValueId);
        this.fragment.requestGoodsPage(this.fragment.currentGoodsModule.getModuleId(), 0, tagValues);
    }
}
