/*
 * Runs on the main handler after a failed location fix and falls back to the coordinates cached by
 * an earlier successful fix. It sends them through the same legacy or upload path that a live fix
 * uses, and with no cache it reports failure through onPermissionDenied.
 */
package com.jalvivel.club.ui.shake.play;

import com.jalvivel.club.ui.shake.fail.ShakeFailReason;

/**
 * 【位置回调】 定位失败时使用缓存位置，无缓存则提示失败
 */
class LocationFallbackRunnable implements Runnable {
    final com.jalvivel.club.ui.shake.play.LocationListener listener;

    LocationFallbackRunnable(com.jalvivel.club.ui.shake.play.LocationListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (ShakePlayPresenter.cachedLocation != null && ShakePlayPresenter.cachedLocation.length > 0) {
            if (PlayEggsActivity.isLegacyMode) {
                listener.controller.onLocationResolved(ShakePlayPresenter.cachedLocation[0], ShakePlayPresenter.cachedLocation[1]);
            } else {
                listener.controller.uploadLocation(ShakePlayPresenter.cachedLocation[0], ShakePlayPresenter.cachedLocation[1]);
            }
        } else {
            // The failure is reported only while a listener exists and the activity is still
            // alive.
            if (listener.controller.listener != null && !listener.controller.isActivityGone()) {
                ShakeFailReason reason = new ShakeFailReason();
                reason.reasonText = "定位失败";
                reason.payBackText = "未获取到有效的位置信息";
                listener.controller.listener.onPermissionDenied(reason);
            }
        }
    }
}
