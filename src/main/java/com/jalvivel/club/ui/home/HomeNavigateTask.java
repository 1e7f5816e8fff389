/*
 * Routes to a home tab. If a HomeActivity is on the activity stack, it schedules a tab switch
 * there; otherwise it launches one with the tab index as an extra. Either way, every other
 * activity is finished afterwards.
 */
package com.jalvivel.club.ui.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.jalvivel.club.common.tools.MainThreadUtils;
import com.zaltavel.component.baseui.activitystack.ActivityStack;

final class HomeNavigateTask implements Runnable {
    final int homeIndex;
    final String index;
    final Context context;

    HomeNavigateTask(int homeIndex, String index, Context context) {
        this.homeIndex = homeIndex;
        this.index = index;
        this.context = context;
    }

    @Override
    public void run() {
        int delay;
        HomeActivity activity = ActivityStack.find(HomeActivity.class);
        if (activity != null) {
            // If the requested tab is already selected, the switch happens at once; a different
            // tab waits 500 ms, for example homeIndex 2 while selectedIndex is 0.
            if (this.homeIndex == activity.selectedIndex) {
                delay = 0;
            } else {
                delay = 500;
            }
            MainThreadUtils.runOnMainThreadDelayed(new HomeNavigateRunnable(this, activity), delay);
        } else {
            Intent intent = new Intent(this.context, HomeActivity.class);
            intent.putExtra("index", String.valueOf(this.homeIndex));
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            if (!(this.context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            this.context.startActivity(intent);
        }
        ActivityStack.finishAllExcept(HomeActivity.class);
    }
}
