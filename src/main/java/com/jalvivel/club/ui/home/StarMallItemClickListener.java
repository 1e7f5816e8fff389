/*
 * Handles taps on the fragment's goods list. The tapped position is used directly as an index into
 * rightsGoodsList, so that list must follow the adapter's order.
 */
package com.jalvivel.club.ui.home;

import android.view.View;
import android.widget.AdapterView;

import com.jalvivel.club.statistics.EventTracker;
import com.jalvivel.club.common.tools.EmptyUtils;
import com.jalvivel.club.core.statistics.umeng.StatisticEventBean;
import com.jalvivel.club.model.home.bean.LxStarGoodsModule;

import java.util.HashMap;

/**
 * 权益商品点击监听器
 */
class StarMallItemClickListener implements AdapterView.OnItemClickListener {

    private final LxStarMallFragment fragment;

    StarMallItemClickListener(LxStarMallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LxStarGoodsModule.StarGoodsBean bean = fragment.rightsGoodsList.get(position);
        // A bean that EmptyUtils finds empty is skipped entirely. Otherwise the click is reported
        // under "StarMall" with the goods name before the fragment opens the bean's skip URL.
        if (EmptyUtils.isNotEmpty(bean)) {
            // 上报 埋点
            HashMap<String, Object> attr = new HashMap<>();
            attr.put("productName", bean.getGoodsName());
            StatisticEventBean event = new StatisticEventBean();
            event.setEventId("9F65F69A-2117-4388-A07B-EC6FF934F586");
            event.setAttributes(attr);
            EventTracker.reportClick(fragment.getContext(), "StarMall", event, true, true);
            // 跳转
            fragment.startWebView(bean.getSkipUrl());
        }
    }
}
