package com.jalvivel.club.ui.login;

import java.util.TimerTask;

/**
 * Clears the volume-up guard of the login page
 */

class ResetKeyGuardTask extends TimerTask {
    final LogInActivity activity;
    ResetKeyGuardTask(LogInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Runs on the Timer thread 500 ms after the first press.
        activity.keyGuard = false;
    }

}
