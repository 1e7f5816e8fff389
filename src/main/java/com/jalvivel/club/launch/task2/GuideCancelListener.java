/*
 * Dialog cancel listener that forwards a cancel to NotificationLaunchTask.notifyDone, so the
 * launch task reports done when its prompt goes away.
 */
package com.jalvivel.club.launch.task2;

import android.content.DialogInterface;

class GuideCancelListener implements DialogInterface.OnCancelListener {

    final NotificationLaunchTask owner;

    GuideCancelListener(NotificationLaunchTask launchTask) {
        owner = launchTask;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.notifyDone();
    }
}
