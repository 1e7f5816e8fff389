/*
 * Runnable posted by ShareManager.shareList. It builds a ShareListSender for the activity, sets
 * the callback and the contents, and only then calls show.
 */
package com.jalvivel.club.core.share;

import android.app.Activity;

import java.util.List;

class ShareListTask implements Runnable {
    final ShareManager manager;
    final Activity activity;
    final ShareResultCallback callback;
    final List list;

    ShareListTask(ShareManager manager, Activity activity, ShareResultCallback callback, List list) {
        this.manager = manager;
        this.activity = activity;
        this.callback = callback;
        this.list = list;
    }

    @Override
    public void run() {
        ShareListSender sender = new ShareListSender(activity);
        sender.setShareCallback(callback);
        sender.setShareContents(list);
        sender.show();
    }
}
