/*
 * Launch step with no activity and priority 2 that does no work of its own but reports done on the
 * main thread after delayMillis, so tasks depending on it start about one second later.
 */
package com.jalvivel.club.d.launch;

import com.jalvivel.club.common.tools.MainThreadUtils;
import com.jalvivel.club.launch.task.LaunchTask;
import com.jalvivel.club.launch.task.TaskCallback;
import com.zaltavel.component.apm.common.utils.LogUtils;

/**
 * 延迟通知被依赖的Task已经完成
 */
public class DelayedDoneTask extends LaunchTask {
    private long delayMillis = 1000L;

    public DelayedDoneTask() {
        super(null, 2);
    }

    @Override
    public void execute(TaskCallback callback) {
        LogUtils.i("LaunchTask", "execute task:" + DelayedDoneTask.class.getSimpleName());
        MainThreadUtils.runOnMainThreadDelayed(new TaskDoneRunnable(this, callback), delayMillis);
    }
}
