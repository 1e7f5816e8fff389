/*
 * Re-applies the activity's stored tabIndex through switchTab, passing null so that no sub-tab is
 * chosen.
 */
package com.jalvivel.club.ui.home;

class BaseHomeInitRunnable implements Runnable {
    final BaseHomeActivity activity;

    BaseHomeInitRunnable(BaseHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.switchTab(this.activity.tabIndex, null);
    }
}
