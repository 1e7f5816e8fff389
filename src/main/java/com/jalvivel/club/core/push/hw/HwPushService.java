/*
 * Receives HMS push callbacks: a new non-empty token is stored through PushHelper and reported to
 * PushManager under the channel name "huawei", while incoming messages are only logged.
 */
package com.jalvivel.club.core.push.hw;

import android.text.TextUtils;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;
import com.jalvivel.club.core.push.PushManager;
import com.jalvivel.club.core.push.comm.PushHelper;
import com.zaltavel.component.apm.common.utils.LogUtils;
import com.tencent.mars.xlog.Log;

public class HwPushService extends HmsMessageService {
    private static final String TAG = "MyHwPushService";

    @Override
    public void onMessageReceived(RemoteMessage message) {
        // Invoked when a message is received.
        LogUtils.i(TAG, "onMessageReceived is called");
        if (message == null) {
            Log.e(TAG, "Received message entity is null!");
        }
    }

    @Override
    public void onNewToken(String token) {
        // A null or empty token is dropped, so nothing blank is stored or reported.
        if (TextUtils.isEmpty(token)) {
            return;
        }
        PushHelper.refreshHwPushToken(getApplicationContext(), token);
        PushManager.reportPushToken("huawei",token);
        logI("huawei push onToken", token);
    }

    private static void logI(String tag, String msg) {
    }
}
