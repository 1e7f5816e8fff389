/*
 * Creates and shows a ScreenSnapShotDialog for the task's activity and image path; any exception
 * from creating or showing it is logged and goes no further.
 */
package com.jalvivel.club.feature.screenshot;

import com.jalvivel.club.ui.view.dialog.ScreenSnapShotDialog;
import com.zaltavel.component.apm.common.utils.LogUtils;

class ShowSnapShotRunnable implements Runnable {
    final ShowSnapShotTask task;

    ShowSnapShotRunnable(ShowSnapShotTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        try {
            ScreenSnapShotDialog dialog = new ScreenSnapShotDialog(task.activity, task.path);
            dialog.show();
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }
}
