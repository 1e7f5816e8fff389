package com.jalvivel.club.ui.shake.play;

/**
 * 【蛋数动画】 蛋数未到目标时播放计数动画，否则展示随机成功动画
 */
class ProgressRunnable implements Runnable {
    final PlayEggsActivity activity;

    ProgressRunnable(PlayEggsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Counts up only when groupTotalEggs is strictly greater. Equal or lower values skip the count
        // and go straight to the random success GIF.
        if (activity.successResultItem.baseEggs < activity.successResultItem.groupTotalEggs) {
             activity.animateEggCount(activity.successResultItem.baseEggs, activity.successResultItem.groupTotalEggs);
        } else {
             activity.showRandomSuccessGif();
        }
    }
}
