/*
 * Calls the presenter listener's onPlayerListUpdated once the egg shake sound finishes loading.
 * Other samples are ignored, as are a missing listener or a gone activity, and the load status is
 * not checked.
 */
package com.jalvivel.club.ui.shake.play;

import android.media.SoundPool;

/**
 * 【音效加载监听】 摇蛋音效加载完成后通知页面
 */
class SoundLoadListener implements SoundPool.OnLoadCompleteListener {
    final ShakePlayPresenter controller;

    SoundLoadListener(ShakePlayPresenter controller) {
        this.controller = controller;
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        if (sampleId == controller.eggShakeSoundId) {
            if (controller.listener != null && !controller.isActivityGone()) {
                controller.listener.onPlayerListUpdated();
            }
        }
    }
}
