/*
 * A connectivity broadcast receiver that retries fingerprint initialisation when the network comes
 * back. It removes itself once a fresh fingerprint item exists.
 */
package com.jalvivel.club.startup2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zaltavel.component.antifraud.finger.DeviceFingerManager;
import com.zaltavel.component.apm.common.utils.LogUtils;

final class NetworkReconnectReceiver extends BroadcastReceiver {
            @Override
            public void onReceive(Context context, Intent intent) {
                // LauncherBlocker registered this receiver on the application context, so
                // unregistering uses that same context.
                Context applicationContext = context.getApplicationContext();
                if (DeviceFingerManager.getFreshDeviceFingerItem() != null) {
                    // 已获取有效指纹，注销广播
                    applicationContext.unregisterReceiver(this);
                    return;
                }
                String action = intent.getAction();
                // Each connectivity broadcast that finds the network available, while no
                // fingerprint exists yet, starts one retry.
                if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action) && LauncherBlocker.isNetworkAvailable(applicationContext)) {
                    LogUtils.i("LauncherBlock", "retry when network reconnect");
                    LauncherBlocker.initFingerprint(applicationContext);
                }
            }
        }
