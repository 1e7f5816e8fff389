package com.jalvivel.club.common.tools;

import android.os.Handler;
import android.os.Looper;

/**
 * Execute tasks & callbacks on the main thread.
 *
 */
public final class MainThreadUtils {

    /**
     * Bound to the main looper at class load, so posts reach the main thread whichever thread
     * loads the class first.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * Returns whether the current thread is the main thread.
     */
    public static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * Post a runnable on the main thread.
     */
    public static void runOnMainThread(Runnable runnable) {
        runOnMainThreadDelayed(runnable, 0);
    }

    /**
     * Post a delayed runnable on the main thread.
     */
    public static void runOnMainThreadDelayed(Runnable runnable, long delayMillis) {
        if (runnable == null) {
            return;
        }

        // On the main thread with no delay the runnable runs synchronously before this returns;
        // otherwise it is queued. A null runnable is ignored.
        if (isMainThread() && delayMillis <= 0) {
            runnable.run();
        } else {
            mainHandler.postDelayed(runnable, delayMillis);
        }
    }

    /**
     * Execute the task on the thread pool without a callback
     * <p>
     */
    public static void runTask(Task task) {
        runTask(task, null);
    }

    /**
     * Execute the task on the threaded pool and return the result to the main thread
     */
    public static <T> void runTask(Task<T> task, Callback<T> callback) {
        runTaskDelayed(task, callback, 0);
    }

    /**
     * Execute the task on the threaded pool after delayMillis and return the result to the main thread
     */
    public static <T> void runTaskDelayed(Task<T> task, Callback<T> callback, long delayMillis) {
        // A null task is ignored. A null callback discards the result. The delay elapses on the
        // main handler before the pool submission.
        if (task == null) {
            return;
        }

        ExecuteRunnable<T> runnable = new ExecuteRunnable<>(task, callback);
        mainHandler.postDelayed(runnable, delayMillis);
    }

    public interface Task<T> {
        T execute();
    }

    public interface Callback<T> {
        void onDone(T result);
    }

}
