/*
 * Builds a ShakeDetector for PlaySuccessActivity, registers the activity as its listener and
 * stores it in activity.controller, then starts it only if the activity is resumed.
 */
package com.jalvivel.club.ui.shake.success;

import com.jalvivel.club.ui.shake.core.ShakeDetector;

class PlaySuccessCoreStarter implements Runnable {
    final PlaySuccessActivity activity;

    PlaySuccessCoreStarter(PlaySuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        PlaySuccessActivity activity = this.activity;
        ShakeDetector shakeDetector = new ShakeDetector(this.activity);
        shakeDetector.setListener(this.activity);
        // The detector is stored before the resume check, so the activity holds a controller even
        // when it is not started here.
        activity.controller = shakeDetector;
        // While the activity is not resumed, the detector is created but left stopped.
        if (this.activity.isResume()) {
            this.activity.controller.start();
        }
    }
}
