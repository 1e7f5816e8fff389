/*
 * Ends only as the home activity's loadData directs. The callback is passed straight through, so
 * when done() fires depends entirely on that method.
 */
package com.jalvivel.club.launch.splash;

import com.jalvivel.club.launch.task.LaunchTask;
import com.jalvivel.club.launch.task.TaskCallback;
import com.jalvivel.club.ui.home.BaseHomeActivity;

public class ActivityLaunchTask extends LaunchTask {
    public ActivityLaunchTask(BaseHomeActivity activity, int status) {
        super(activity, status);
    }

    @Override
    public void execute(TaskCallback callback) {
        activity.loadData(callback);
    }
}
