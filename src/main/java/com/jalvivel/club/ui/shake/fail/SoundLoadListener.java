/*
 * Plays the failure sound once the activity's SoundPool reports loading complete, ignoring the
 * reported sample id and status.
 */
package com.jalvivel.club.ui.shake.fail;

import android.media.SoundPool;

class SoundLoadListener implements SoundPool.OnLoadCompleteListener {

  final PlayFailActivity activity;

  SoundLoadListener(PlayFailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
    try {
      // Null once onDestroy has released the pool.
      if (activity.soundPool != null) {
        activity.soundPool.play(activity.soundId, 1, 1, 1, 0, 1f);
      }
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }
}
