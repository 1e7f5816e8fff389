/*
 * Process-wide uncaught-exception handler that reports the crash and then ends the process. A
 * TimeoutException tied to finalization, raised while no activity is started, is reported under
 * its own code, any open activities are finished on the main thread through ActivityStackFinisher,
 * and the process exits without reaching the earlier handler. Every other error is reported only
 * in the main process, then handed to the handler that was the default when this object was built,
 * and the process exits.
 */
package com.jalvivel.club.common.base;

import com.jalvivel.club.common.tools.MainThreadUtils;
import com.jalvivel.club.core.statistics.error.ErrorReportHelper;
import com.zaltavel.component.apm.common.utils.LogUtils;
import com.zaltavel.component.baseui.activitystack.ActivityStack;
import com.zaltavel.component.baseui.activitystack.AppStatus;

import java.util.concurrent.TimeoutException;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Read at construction, so it holds the default handler in place before this one is installed;
     * it may be null.
     */
    private final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

    @Override
    public void uncaughtException(Thread thread, Throwable error) {
        // A finalizer timeout while no activity is started: report it and exit quietly.
        if (error instanceof TimeoutException) {
            String name = thread.getName();
            String message = error.getMessage();
            // Both parts must hold: the thread name or message points at finalization, and no
            // activity is currently started.
            if (((name != null && name.contains("FinalizerWatchdogDaemon")) || (message != null && message.contains("finalize"))) && AppStatus.activityStartedCount() == 0) {
                ErrorReportHelper.reportThrowable(90069998, error, 6);
                if (ActivityStack.size() > 0) {
                    MainThreadUtils.runOnMainThread(new ActivityStackFinisher(this));
                }
                // Pauses 1 s on the main thread or 3 s on any other thread before exiting.
                try {
                    if (MainThreadUtils.isMainThread()) {
                        Thread.sleep(1000);
                    } else {
                        Thread.sleep(3000);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Exits here, so the earlier default handler never sees this kind of timeout.
                System.exit(0);
                return;
            }
        }
        // Secondary processes skip the report and the pause and go straight to the earlier
        // handler.
        if (BaseApp.isMainProcess(BaseApp.getInstance().getApplicationContext())) {
            ErrorReportHelper.reportThrowable(90069999, error, 6);
            try {
                if (MainThreadUtils.isMainThread()) {
                    Thread.sleep(1000);
                } else {
                    Thread.sleep(3000);
                }
            } catch (Exception e2) {
                LogUtils.e(e2);
            }
        }
        Thread.UncaughtExceptionHandler uncaughtExceptionHandler = this.defaultHandler;
        if (uncaughtExceptionHandler != null) {
            uncaughtExceptionHandler.uncaughtException(thread, error);
        }
        // Ends the process even when there is no earlier handler, or when it returns.
        System.exit(0);
    }
}
