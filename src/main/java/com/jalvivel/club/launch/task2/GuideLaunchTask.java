/*
 * Launch task that opens GuideActivity from the home activity for a result and keeps the given
 * callback so that notifyDone can report completion later. execute must run before notifyDone,
 * because until then no callback is stored and the done signal is lost.
 */
package com.jalvivel.club.launch.task2;

import android.content.Intent;

import com.jalvivel.club.launch.task.LaunchTask;
import com.jalvivel.club.launch.task.TaskCallback;
import com.jalvivel.club.ui.home.BaseHomeActivity;
import com.jalvivel.club.ui.home.guide.GuideActivity;
import com.zaltavel.component.apm.common.utils.LogUtils;

public class GuideLaunchTask extends LaunchTask {

    private TaskCallback callback;
    protected GuideLaunchTask() {
        super(null, 0);
    }

    public GuideLaunchTask(BaseHomeActivity activity, int status) {
        super(activity, status);
    }


    @Override
    public void execute(TaskCallback callback) {
        LogUtils.i("LaunchTask", "execute task:" + GuideLaunchTask.class.getSimpleName());
        this.callback = callback;
        Intent intent = new Intent(activity, GuideActivity.class);
        intent.addFlags(0x00010000);
        activity.startActivityForResult(intent, 0x166);
        // Zero resources for both enter and exit turn off the window transition animation for this
        // switch.
        activity.overridePendingTransition(0, 0);
    }



    /**
     * Reports done to the callback saved by execute and does nothing when none is stored.
     */
    public void notifyDone() {
        if (callback != null) {
            callback.done();
        }
    }
}
