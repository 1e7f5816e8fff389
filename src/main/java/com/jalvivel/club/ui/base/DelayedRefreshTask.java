/*
 * Runnable whose only effect is calling loadSidebarData on the fragment it was built with.
 */
package com.jalvivel.club.ui.base;

/**
 * 加载侧边栏数据的任务
 */
class DelayedRefreshTask implements Runnable {

  final SidebarFragment fragment;

  DelayedRefreshTask(SidebarFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    fragment.loadSidebarData();
  }
}
