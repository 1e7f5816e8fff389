/*
 * Click handler for one platform button built by ShareSender.populateItems. It keeps the platform
 * item chosen when the button was built and passes it to share().
 */
package com.jalvivel.club.core.share;

import android.view.View;

/**
 * 单个分享的点击事件处理。指定的目标来自参数。
 */
class ShareItemClickListener implements View.OnClickListener {

    final ShareSender dialog;
    final SharePlatformItem shareTarget;

    ShareItemClickListener(ShareSender dialog, SharePlatformItem shareTarget) {
        this.dialog = dialog;
        this.shareTarget = shareTarget;
    }

    @Override
    public void onClick(View v) {
        dialog.share(shareTarget);
    }
}
