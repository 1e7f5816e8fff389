/*
 * Posted on the main handler by MainThreadUtils.runTaskDelayed, so any delay elapses there; when
 * it runs, it wraps itself in a TaskRunnable and hands that to ThreadPoolUtils.execute.
 */
package com.jalvivel.club.common.tools;

import com.zaltavel.component.tools.threadpool.ThreadPoolUtils;

/**
 * Submits a TaskRunnable to the thread pool
 *
 */
final class ExecuteRunnable<T> implements Runnable {

    final MainThreadUtils.Task task;
    final MainThreadUtils.Callback callback;

    ExecuteRunnable(MainThreadUtils.Task task, MainThreadUtils.Callback callback) {
        this.task = task;
        this.callback = callback;
    }

    @Override
    public void run() {
        TaskRunnable taskRunnable = new TaskRunnable(this);
        ThreadPoolUtils.execute(taskRunnable);
    }
}
