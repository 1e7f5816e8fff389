/*
 * Reports a click on the result list to EventTracker under the "Shake" category, with a fixed
 * event id and the application context.
 */
package com.jalvivel.club.ui.shake.success;

import android.view.View;

import com.jalvivel.club.statistics.EventTracker;
import com.jalvivel.club.common.base.BaseApp;
import com.jalvivel.club.core.statistics.umeng.StatisticEventBean;

class ListClickListener implements View.OnClickListener {

    final PlaySuccessActivity activity;

    ListClickListener(PlaySuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        StatisticEventBean eventBean = new StatisticEventBean();
        eventBean.setEventId("92D95BB6-44FA-4D8E-9067-148BBFC78872");
        EventTracker.reportClick(BaseApp.getInstance().getApplicationContext(), "Shake", eventBean, true, true);
    }
}
