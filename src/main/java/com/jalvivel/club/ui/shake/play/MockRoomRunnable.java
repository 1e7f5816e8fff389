/*
 * Delivers a fixed ShakeEggResult to the presenter's listener and stores it as the last result,
 * with no network call.
 */
package com.jalvivel.club.ui.shake.play;

/**
 * 【本地模拟数据】 使用固定数据回调摇蛋结果
 */
class MockRoomRunnable implements Runnable {
    final ShakePlayPresenter controller;

    MockRoomRunnable(ShakePlayPresenter controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        // The whole step is skipped, including setting lastResult, when there is no listener or
        // the activity is gone.
        if (controller.listener != null && !controller.isActivityGone()) {
            controller.lastResult = new ShakeEggResult();
            controller.lastResult.interval = 1000;
            controller.lastResult.roomId = "123456";
            controller.lastResult.myReduceEggs = 10L;
            controller.lastResult.myCrtEggs = 888L;
            controller.lastResult.myGiftEggs = 20L;
            controller.listener.onEggResult(controller.lastResult);
        }
    }
}
