/*
 * Clears the activity's volumeUpPressed flag when the timer fires, on the Timer's own thread.
 */
package com.jalvivel.club.ui.home;

import java.util.TimerTask;

class ResetFlagTask extends TimerTask {
    final BaseHomeActivity activity;

    ResetFlagTask(BaseHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.volumeUpPressed = false;
    }
}
