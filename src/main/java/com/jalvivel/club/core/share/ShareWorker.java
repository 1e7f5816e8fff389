/*
 * Show listener for ShareSender: when the dialog appears, it posts a DeferredCallTask on the
 * content view with a 30 ms delay instead of acting inside onShow.
 */
package com.jalvivel.club.core.share;

import android.content.DialogInterface;

/**
 * 弹窗显示时的监听器。
 */
class ShareWorker implements DialogInterface.OnShowListener {

    final ShareSender dialog;

    ShareWorker(ShareSender dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {

        // 延时30毫秒后执行任务。
        dialog.contentView.postDelayed(new DeferredCallTask(this), 30);

    }
}
