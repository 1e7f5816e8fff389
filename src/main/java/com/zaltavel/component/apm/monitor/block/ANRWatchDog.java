/*
 * Watches the main thread from a daemon thread. Each round it posts a tick through a handler on
 * the main looper and sleeps for the timeout, and the volatile flag is the only state the two
 * threads share. A listener can be set before or during the loop, and it is called once per stall.
 */
package com.zaltavel.component.apm.monitor.block;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts a tick to the main thread and waits {@code timeoutMs}; when the tick has not run by then,
 * the main thread did not respond and the listener is told (once per stall). Runs until interrupted.
 */
class ANRWatchDog extends Thread {

    interface ANRListener {
        void onAppNotResponding();
    }

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final int mTimeoutMs;
    private volatile ANRListener mListener;
    private volatile boolean mTicked;

    private final Runnable mTicker = new Runnable() {
        @Override
        public void run() {
            mTicked = true;
        }
    };

    ANRWatchDog(int timeoutMs) {
        super("apm-anr-watchdog");
        mTimeoutMs = timeoutMs;
        setDaemon(true);
    }

    void setANRListener(ANRListener listener) {
        mListener = listener;
    }

    @Override
    public void run() {
        boolean reported = false;
        while (!isInterrupted()) {
            // The flag is cleared before each post, so the check after the sleep reads whether a
            // tick has run since.
            mTicked = false;
            mMainHandler.post(mTicker);
            try {
                Thread.sleep(mTimeoutMs);
            } catch (InterruptedException e) {
                // An interrupt during the sleep ends the thread, so interrupt() is the way to stop
                // it.
                return;
            }
            if (mTicked) {
                // A tick got through, so any stall is over and the next one will be reported
                // again.
                reported = false;
            } else if (!reported && mListener != null) {
                // This is set before the call, so a stall that lasts three rounds of 5000 ms is
                // reported on the first round only.
                reported = true;
                mListener.onAppNotResponding();
            }
        }
    }
}
