/*
 * Base for start-up tasks. It holds the home activity that subclasses act on and an int status
 * fixed at construction. Subclasses implement execute and report completion through the
 * TaskCallback.
 */
package com.jalvivel.club.launch.task;

import com.jalvivel.club.ui.home.BaseHomeActivity;
import com.zaltavel.component.apm.common.utils.LogUtils;

public abstract class LaunchTask {
    private int status;

    public BaseHomeActivity activity;

    public LaunchTask(BaseHomeActivity activity, int status) {
        this.activity = activity;
        this.status = status;
    }

    public int getStatus() {
        // Each call writes a log line naming the concrete task class.
        LogUtils.i("LaunchTask", "task:" + getClass().getSimpleName() + ", status:" + status);
        return status;
    }

    /**
     *
     * @param callback  启动任务的回调
     */
    public abstract void execute(TaskCallback callback);
}
