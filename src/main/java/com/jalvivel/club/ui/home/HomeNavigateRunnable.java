/*
 * Posted by HomeNavigateTask onto the main thread; it passes the task's homeIndex and sub-tab
 * string straight to switchTab on the running activity.
 */
package com.jalvivel.club.ui.home;

/**
 * 在已打开的主页面上切换标签
 */
class HomeNavigateRunnable implements Runnable {
    final HomeNavigateTask task;
    final HomeActivity activity;

    HomeNavigateRunnable(HomeNavigateTask task, HomeActivity activity) {
        this.task = task;
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.switchTab(this.task.homeIndex, this.task.index);
    }
}
