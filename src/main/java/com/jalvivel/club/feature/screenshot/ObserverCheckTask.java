/*
 * Wraps the observer's queryLatestScreenshot as a MainThreadUtils.Task, so
 * StoragePermissionListener can run the query once permission is granted; the task's result is
 * always null.
 */
package com.jalvivel.club.feature.screenshot;

import com.jalvivel.club.common.tools.MainThreadUtils;

class ObserverCheckTask implements MainThreadUtils.Task {
    final StoragePermissionListener listener;

    ObserverCheckTask(StoragePermissionListener listener) {
        this.listener = listener;
    }

    @Override
    public Object execute() {
        listener.observer.queryLatestScreenshot();
        return null;
    }
}
