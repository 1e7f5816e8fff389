/*
 * Handles the callbacks of the first fingerprint initialisation, which LauncherBlocker.startInit
 * starts. onCheck logs and marks the fingerprint ready when no request is needed. onRequest holds
 * the calling thread on the shared lock for at most one second while
 * LauncherBlocker.waitingForRequest is true. onRequestSuccess and onRequestFailed wake that waiter
 * with notifyAll, log the time elapsed since startTime and update BaseMapRegistrar's ready flag.
 * Failure also schedules a retry after 10 s.
 */
package com.jalvivel.club.startup2;

import android.content.Context;

import com.zaltavel.component.antifraud.finger.InitListener;
import com.zaltavel.component.apm.common.utils.LogUtils;
import com.zaltavel.component.baseinterface.net.NetworkException;
import com.tencent.mars.xlog.Log;

final class FingerprintInitListener implements InitListener {
            /**
             * The wall-clock millisecond taken in startInit; it is used only to log how long the
             * check or the request took.
             */
            final long startTime;
            final Object lock;
            final Context context;

            FingerprintInitListener(long startTime, Object lock, Context context) {
                this.startTime = startTime;
                this.lock = lock;
                this.context = context;
            }

            @Override
            public void onCheck(boolean isNeedRequest, int logicType) {
                // Uses the counter shared with the retry path, so log indices stay unique across
                // this listener and every FingerprintRetryListener.
                LogUtils.i("LauncherBlock", "onLauncher index="
                        + LauncherBlocker.requestCounter.getAndIncrement() + " isNeedRequest=" + isNeedRequest + " type=" + logicType);
                if (!isNeedRequest) {
                    BaseMapRegistrar.setFingerprintReady(true);
                    LogUtils.i("LauncherBlock", "take time=" + (System.currentTimeMillis() - startTime));
                }
            }

            @Override
            public void onRequest() {
                LogUtils.i("LauncherBlock", "block main thread for request");
                LauncherBlocker.waitingForRequest = true;
                try {
                    synchronized (lock) {
                        // The wait is bounded at 1000 ms: if neither request callback notifies,
                        // the thread resumes anyway, so this step adds at most about a second.
                        lock.wait(1000L);
                    }
                } catch (Throwable throwable) {
                    Log.e("LauncherBlock", "onRequest-wait:" + throwable.getMessage());
                }
                // Cleared after waking, so callbacks that arrive later skip notifying a thread
                // that is no longer waiting.
                LauncherBlocker.waitingForRequest = false;
                LogUtils.i("LauncherBlock", "main thread wakeup");
            }

            @Override
            public void onRequestFailed(NetworkException e) {
                // Notifies only while onRequest is waiting. notifyAll must run while holding the
                // lock's monitor, which the synchronized block provides.
                if (LauncherBlocker.waitingForRequest) {
                    try {
                        LogUtils.i("LauncherBlock", "request failed notify main thread");
                        synchronized (lock) {
                            lock.notifyAll();
                        }
                    } catch (Throwable throwable) {
                        Log.e("LauncherBlock", "onRequestFailed-notify:" + throwable.getMessage());
                    }
                }
                LogUtils.i("LauncherBlock", "take time=" + (System.currentTimeMillis() - startTime));
                BaseMapRegistrar.setFingerprintReady(false);
                Log.e("LauncherBlock", e.toString());
                // A failed request leads to one delayed retry through FingerprintRetryTask.
                LauncherBlocker.scheduleRetry(context);
            }

            @Override
            public void onRequestSuccess(String response) {
                if (LauncherBlocker.waitingForRequest) {
                    try {
                        LogUtils.i("LauncherBlock", "request success notify main thread");
                        synchronized (lock) {
                            lock.notifyAll();
                        }
                    } catch (Throwable throwable) {
                        Log.e("LauncherBlock", "onRequestSuccess-notify:" + throwable.getMessage());
                    }
                }
                LogUtils.i("LauncherBlock", "take time=" + (System.currentTimeMillis() - startTime));
                BaseMapRegistrar.setFingerprintReady(true);
            }
        }
