/*
 * Holds a save-result callback and a result code so that onHandleFinished can be run later as a
 * Runnable.
 */
package com.jalvivel.club.common.tools;

final class HandleFinishedRunnable implements Runnable {

    final ImageStoreUtil.SaveResultCallback callback;
    final int resultCode;

    HandleFinishedRunnable(ImageStoreUtil.SaveResultCallback callback, int resultCode) {
        this.callback = callback;
        this.resultCode = resultCode;
    }

    @Override
    public void run() {
        callback.onHandleFinished(resultCode);
    }
}
