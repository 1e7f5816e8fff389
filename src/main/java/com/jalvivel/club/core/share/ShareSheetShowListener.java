/*
 * When the ShareListSender dialog is shown, posts a ShowDialogRunnable on the content view with a
 * 30 ms delay, so animateIn runs on a later main-loop pass rather than inside onShow.
 */
package com.jalvivel.club.core.share;

import android.content.DialogInterface;

class ShareSheetShowListener implements DialogInterface.OnShowListener {

    final ShareListSender dialog;

    ShareSheetShowListener(ShareListSender dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {

        // 延时30毫秒后执行显示动画。
        dialog.contentView.postDelayed(new ShowDialogRunnable(this), 30);
    }

}
