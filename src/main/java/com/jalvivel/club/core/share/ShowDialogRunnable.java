/*
 * Delayed task posted by ShareSheetShowListener. When run, it starts the ShareListSender entry
 * animation through that listener's dialog.
 */
package com.jalvivel.club.core.share;

/**
 * 进行显示的动画的任务。
 */
class ShowDialogRunnable implements Runnable {

    final ShareSheetShowListener owner;

    ShowDialogRunnable(ShareSheetShowListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.dialog.animateIn();
    }

}
