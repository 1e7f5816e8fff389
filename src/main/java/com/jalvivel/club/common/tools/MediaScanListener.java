/*
 * When a media scan completes, it reports result code 1 through ImageStoreUtil to the callback of
 * the owning save task's request.
 */
package com.jalvivel.club.common.tools;

import android.media.MediaScannerConnection;
import android.net.Uri;

class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {

    final SaveBitmapTask owner;

    MediaScanListener(SaveBitmapTask owner) {
        this.owner = owner;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        ImageStoreUtil.notifyFinished(1, owner.request.callback);
    }
}
