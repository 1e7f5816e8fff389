/*
 * Runnable that hands the listener's item, title view and badge view to the sidebar fragment's
 * onItemClick.
 */
package com.jalvivel.club.ui.base;

/**
 * 侧边栏条目的点击任务
 */
class BadgeClickTask implements Runnable {

  final BadgeItemClickListener listener;

  BadgeClickTask(BadgeItemClickListener listener) {
    this.listener = listener;
  }

  @Override
  public void run() {
    listener.adapter.fragment.onItemClick(listener.item, listener.titleView, listener.badgeView);
  }
}
