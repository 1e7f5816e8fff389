/*
 * Posted one second after the shake hint appears; creates the activity's ShakeDetector with the
 * activity as its listener.
 */
package com.jalvivel.club.ui.shake.fail;

import com.jalvivel.club.ui.shake.core.ShakeDetector;

class ShakeStarter implements Runnable {

  final PlayFailActivity activity;

  ShakeStarter(PlayFailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.shakeDetector = new ShakeDetector(activity);
    activity.shakeDetector.setListener(activity);
    // If isResume() is false, the next onResume starts the detector instead.
    if (activity.isResume()) {
      activity.shakeDetector.start();
    }
  }
}
