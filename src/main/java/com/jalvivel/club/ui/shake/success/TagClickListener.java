/*
 * Reports a click on a player's tag to EventTracker under "Shake", choosing one event id for tag
 * type 1 and another for every other type.
 */
package com.jalvivel.club.ui.shake.success;

import android.view.View;

import com.jalvivel.club.statistics.EventTracker;
import com.jalvivel.club.common.base.BaseApp;
import com.jalvivel.club.core.statistics.umeng.StatisticEventBean;
import com.jalvivel.club.ui.shake.play.PlayerBean;

class TagClickListener implements View.OnClickListener {

    final com.jalvivel.club.ui.shake.success.EggsPlayerAdapter adapter;
    final PlayerBean player;

    TagClickListener(com.jalvivel.club.ui.shake.success.EggsPlayerAdapter adapter, PlayerBean player) {
        this.adapter = adapter;
        this.player = player;
    }

    @Override
    public void onClick(View v) {
        StatisticEventBean eventBean = new StatisticEventBean();
        // The tag type is read at click time from the bean this listener was created with, which
        // is the player bound when the listener was set.
        eventBean.setEventId(player.tagType == 1 ? "9239A349-339A-40FA-B8FF-C86A1AC26D93" : "9AAD594A-861C-48E0-88E3-2549EF7C0191");
        EventTracker.reportClick(BaseApp.getInstance().getApplicationContext(), "Shake", eventBean, true, true);
    }
}
