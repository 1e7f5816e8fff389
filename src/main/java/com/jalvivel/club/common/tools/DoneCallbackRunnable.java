/*
 * Main-thread step of the task chain: TaskRunnable posts it with the task's result, and run passes
 * that result to the callback stored on the ExecuteRunnable that the owner holds.
 */
package com.jalvivel.club.common.tools;

/**
 * Runs the onDone method of the callback.
 *
 */
class DoneCallbackRunnable<T> implements Runnable {

    final Object param;
    final TaskRunnable owner;

    DoneCallbackRunnable(TaskRunnable taskRunnable, Object result) {
        owner = taskRunnable;
        param = result;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        TaskRunnable taskRunnable = owner;
        MainThreadUtils.Callback callback = taskRunnable.request.callback;
        Object result = param;
        callback.onDone(result);
    }
}
