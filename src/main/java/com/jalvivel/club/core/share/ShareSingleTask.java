/*
 * Runnable posted by ShareManager.shareParams that shows a ShareSender for one ShareParams. It
 * uses the params' own detail field as the result callback, and that field stays null unless the
 * caller set it.
 */
package com.jalvivel.club.core.share;

import android.app.Activity;

class ShareSingleTask implements Runnable {
    final ShareManager manager;
    final Activity activity;
    final ShareParams params;

    ShareSingleTask(ShareManager manager, Activity activity, ShareParams params) {
        this.manager = manager;
        this.activity = activity;
        this.params = params;
    }

    @Override
    public void run() {
        ShareSender sender = new ShareSender(activity);
        sender.setCallback(params.detail);
        sender.setShareContent(params);
        sender.show();
    }
}
