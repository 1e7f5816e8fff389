/*
 * A lighter InitListener used when fingerprint initialisation is retried. It only logs with its
 * requestIndex and sets BaseMapRegistrar's ready flag; it never blocks a thread and never
 * schedules a retry itself.
 */
package com.jalvivel.club.startup2;

import com.zaltavel.component.antifraud.finger.InitListener;
import com.zaltavel.component.apm.common.utils.LogUtils;
import com.zaltavel.component.baseinterface.net.NetworkException;

final class FingerprintRetryListener implements InitListener {
            final int requestIndex;

            FingerprintRetryListener(int requestIndex) {
                this.requestIndex = requestIndex;
            }

            @Override
            public void onCheck(boolean needRequest, int type) {
                LogUtils.i("LauncherBlock", "index=" + requestIndex + " isNeedRequest=" + needRequest + " type=" + type);
                if (!needRequest) {
                    BaseMapRegistrar.setFingerprintReady(true);
                }
            }

            /**
             * Does nothing, so a retried request never blocks the calling thread, unlike
             * FingerprintInitListener.onRequest.
             */
            @Override
            public void onRequest() {
            }

            @Override
            public void onRequestFailed(NetworkException e) {
                // Failure only clears the flag; another attempt comes only when
                // NetworkReconnectReceiver or some other caller invokes
                // LauncherBlocker.initFingerprint again.
                BaseMapRegistrar.setFingerprintReady(false);
                LogUtils.i("LauncherBlock", "request failed index=" + requestIndex);
            }

            @Override
            public void onRequestSuccess(String response) {
                BaseMapRegistrar.setFingerprintReady(true);
                LogUtils.i("LauncherBlock", "request success index=" + requestIndex);
            }
        }
