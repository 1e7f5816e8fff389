/*
 * Handles a tap on one sidebar row. It first reports a "Sidebar" click event, then posts a
 * BadgeClickTask through MainThreadUtils.runOnMainThreadDelayed, so the fragment's onItemClick
 * runs after the delay rather than inside this click.
 */
package com.jalvivel.club.ui.base;

import android.view.View;
import android.widget.TextView;

import com.jalvivel.club.common.tools.MainThreadUtils;
import com.jalvivel.club.common.view.bradgeview.QBadgeView;
import com.jalvivel.club.core.statistics.umeng.StatisticEventBean;
import com.jalvivel.club.model.requestbody.bean.RedPointBean;
import com.jalvivel.club.statistics.EventTracker;

import java.util.HashMap;
import java.util.Map;

class BadgeItemClickListener implements View.OnClickListener {

  final SidebarAdapter adapter;
  final RedPointBean item;
  final TextView titleView;
  final QBadgeView badgeView;

  BadgeItemClickListener(SidebarAdapter adapter, RedPointBean item, TextView titleView, QBadgeView badgeView) {
    this.adapter = adapter;
    this.item = item;
    this.titleView = titleView;
    this.badgeView = badgeView;
  }

  @Override
  public void onClick(View view) {
    Map<String, Object> attributes = new HashMap<>();
    // The item's title is sent as the event's "key" attribute.
    attributes.put("key", item.title);
    StatisticEventBean mEventBean = new StatisticEventBean();
    mEventBean.setEventId("20546DC2-4620-44E6-A869-4245E3189CBD");
    mEventBean.setAttributes(attributes);
    EventTracker.reportClick(adapter.hostActivity.getApplicationContext(), "Sidebar", mEventBean, true, true);

    // The delay is 200. The task reads this listener's item, titleView and badgeView when it runs,
    // so the fragment gets the row that was tapped.
    final int duration = 200;
    MainThreadUtils.runOnMainThreadDelayed(new BadgeClickTask(this), duration);

  }
}
