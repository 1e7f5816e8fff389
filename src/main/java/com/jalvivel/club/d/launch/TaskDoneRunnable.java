/*
 * Posted by DelayedDoneTask; when it runs it signals the stored callback done, and does nothing if
 * that callback is null.
 */
package com.jalvivel.club.d.launch;

import com.jalvivel.club.launch.task.TaskCallback;

class TaskDoneRunnable implements Runnable {
    final DelayedDoneTask task;
    final TaskCallback callback;

    TaskDoneRunnable(DelayedDoneTask task, TaskCallback callback) {
        this.task = task;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback != null) {
            callback.done();
        }
    }
}
