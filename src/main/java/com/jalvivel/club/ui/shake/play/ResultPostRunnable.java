package com.jalvivel.club.ui.shake.play;

/**
 * 【结果处理】 在主线程更新房间结果
 */
class ResultPostRunnable implements Runnable {
    final RoomRequestCallback callback;
    final ShakeRoomResult result;

    ResultPostRunnable(RoomRequestCallback callback, ShakeRoomResult result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        // Posted from onSuccess so that the state is handled on the handler's thread, not the
        // network callback's.
        callback.activity.handleState(result);
    }
}
