/*
 * A delayed runnable, posted by LauncherBlocker.scheduleRetry, that restarts fingerprint
 * initialisation.
 */
package com.jalvivel.club.startup2;

import android.content.Context;

import com.zaltavel.component.antifraud.finger.DeviceFingerManager;
import com.zaltavel.component.apm.common.utils.LogUtils;

final class FingerprintRetryTask implements Runnable {
            final Context context;

            FingerprintRetryTask(Context context) {
                this.context = context;
            }

            @Override
            public void run() {
                // Skips the retry when DeviceFingerManager already returns a fresh fingerprint
                // item, such as one obtained by a network-triggered retry in the meantime.
                if (DeviceFingerManager.getFreshDeviceFingerItem() == null) {
                    LogUtils.i("LauncherBlock", "retry when request failed");
                    LauncherBlocker.initFingerprint(context);
                }
            }
        }
