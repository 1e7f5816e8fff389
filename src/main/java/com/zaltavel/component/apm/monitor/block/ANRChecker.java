/*
 * Lazily created singleton that runs one ANRWatchDog thread at a time and, when that thread
 * signals, reports a block record built from the timeout.
 */
package com.zaltavel.component.apm.monitor.block;

import com.zaltavel.component.apm.common.utils.LogUtils;
import com.zaltavel.component.apm.monitor.factory.DataFactory;
import com.zaltavel.component.apm.report.ReportApi;

public class ANRChecker {
    private static volatile ANRChecker mInstance;
    private ANRWatchDog anrWatchDog;
    private boolean mRunning = false;
    public static ANRChecker getInstance() {
        if (mInstance == null) {
            synchronized (ANRChecker.class) {
                if (mInstance == null) {
                    mInstance = new ANRChecker();
                }
            }
        }
        return mInstance;
    }

    public void start() {
        start(5000);
    }

    public void stop() {
        // Calling stop without a prior start does nothing; otherwise the watchdog is interrupted
        // and dropped, so the next start builds a new one.
        if (!mRunning) {
            return;
        }
        mRunning = false;
        anrWatchDog.interrupt();
        anrWatchDog = null;
    }

    public void start(final int timeoutInterval) {
        // A repeated start while running is ignored, so a new interval takes effect only after
        // stop.
        if (mRunning) {
            return;
        }
        mRunning = true;
        // Interrupts any watchdog still alive before it is replaced.
        if (anrWatchDog != null && anrWatchDog.isAlive()) {
            anrWatchDog.interrupt();
        }
        anrWatchDog = new ANRWatchDog(timeoutInterval);
        anrWatchDog.setANRListener(new ANRWatchDog.ANRListener() {
            @Override
            public void onAppNotResponding() {
                // report type 2 = block, record type 2 = ANR
                ReportApi.report(2,
                        DataFactory.createBlockRecord(2, timeoutInterval, null));
                LogUtils.d("检测到ANR");
            }
        });
        anrWatchDog.start();
    }
}
