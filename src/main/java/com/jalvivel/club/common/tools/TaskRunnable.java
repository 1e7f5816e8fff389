/*
 * Runs on the pool thread: executes the request's task, then, only if a callback was given, posts
 * a DoneCallbackRunnable with the result to the main thread.
 */
package com.jalvivel.club.common.tools;

/**
 * Runs tasks and callbacks
 *
 */
class TaskRunnable<T> implements Runnable {

    final ExecuteRunnable request;

    TaskRunnable(ExecuteRunnable runnable) {
        request = runnable;
    }

    @Override
    public void run() {
        Object result = request.task.execute();
        if (request.callback != null) {
            DoneCallbackRunnable doneCallbackRunnable = new DoneCallbackRunnable(this, result);

            MainThreadUtils.runOnMainThread(doneCallbackRunnable);
        }
    }
}
