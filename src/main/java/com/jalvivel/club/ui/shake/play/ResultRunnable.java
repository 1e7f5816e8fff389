/*
 * Runnable that hands a ShakeRoomResult to the activity's handleState on whatever thread runs it.
 */
package com.jalvivel.club.ui.shake.play;

/**
 * 【结果处理】 更新房间结果
 */
class ResultRunnable implements Runnable {
    final PlayEggsActivity activity;
    final ShakeRoomResult result;

    ResultRunnable(PlayEggsActivity activity, ShakeRoomResult result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void run() {
        activity.handleState(result);
    }
}
