/*
 * Calls showList with the activity's current player list and the user's own entry once the posted
 * delay has passed.
 */
package com.jalvivel.club.ui.shake.success;

import com.jalvivel.club.ui.shake.play.PlayerBean;

class ShowListRunnable implements Runnable {
    final PlaySuccessActivity activity;
    final PlayerBean bean;

    ShowListRunnable(PlaySuccessActivity activity, PlayerBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public void run() {
        activity.showList(activity.players, bean);
    }
}
