/*
 * Handles item clicks from an AdapterView over the fragment's limitedGoodsList. It reports a
 * StarMall click tagged with location "1", which tells it apart from the adapter listener's "2",
 * and opens the item's skip URL.
 */
package com.jalvivel.club.ui.home;

import android.view.View;
import android.widget.AdapterView;

import com.jalvivel.club.statistics.EventTracker;
import com.jalvivel.club.common.tools.EmptyUtils;
import com.jalvivel.club.core.statistics.umeng.StatisticEventBean;
import com.jalvivel.club.model.home.bean.LxStarGoodsModule;

import java.util.HashMap;
import java.util.Map;

class StarGoodsListClickListener implements AdapterView.OnItemClickListener {
    final LxStarMallFragment fragment;

    StarGoodsListClickListener(LxStarMallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The AdapterView position is used directly as the list index, and the entry must be a
        // StarGoodsBean.
        LxStarGoodsModule.StarGoodsBean item = (LxStarGoodsModule.StarGoodsBean) fragment.limitedGoodsList.get(position);
        // Reporting happens before the web view starts; an empty item skips both.
        if (EmptyUtils.isNotEmpty(item)) {
            Map<String, Object> map = new HashMap<>();
            map.put("location", "1");
            map.put("productName", item.getGoodsName());
            StatisticEventBean statisticEventBean = new StatisticEventBean();
            statisticEventBean.setEventId("E6D63F89-A4D1-430F-A6C8-C1939DEDF88C");
            statisticEventBean.setAttributes(map);
            EventTracker.reportClick(fragment.getContext(), "StarMall", statisticEventBean,
                    true, true);
            fragment.startWebView(item.getSkipUrl());
        }
    }
}
