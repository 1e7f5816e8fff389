/*
 * Launch step that reports done first and then runs PushManager's delayed push work, but only
 * while its activity is alive and only once per flag reset.
 */
package com.jalvivel.club.d.launch;

import com.jalvivel.club.core.push.PushManager;
import com.jalvivel.club.launch.task.LaunchTask;
import com.jalvivel.club.launch.task.TaskCallback;
import com.jalvivel.club.ui.home.BaseHomeActivity;
import com.zaltavel.component.apm.common.utils.LogUtils;

/**
 * 执行Push延迟启动任务
 */
public class PushDelayTask extends LaunchTask {

    /**
     * Shared by all instances; building a new instance resets it, so each newly built task may run
     * the delayed work again.
     */
    private static volatile boolean delayTaskScheduled = false;

    public PushDelayTask(BaseHomeActivity activity, int priority) {
        super(activity, priority);
        delayTaskScheduled = false;
    }

    @Override
    public void execute(TaskCallback callback) {
        LogUtils.i("LaunchTask", "execute task:" + PushDelayTask.class.getSimpleName());
        if (callback != null) {
            callback.done();
        }
        // A missing, finishing or destroyed activity skips the work and leaves the flag as it was.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (!delayTaskScheduled) {
            PushManager.executeDelayTask();
        }
        delayTaskScheduled = true;
    }
}
