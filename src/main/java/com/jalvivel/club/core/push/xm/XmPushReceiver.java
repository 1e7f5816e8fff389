/*
 * Adapts Xiaomi MiPush callbacks to PushManager. Notification arrivals and clicks are converted by
 * getPushMsgBean into a PushMsgBean tagged "xiaomi" and reported. Pass-through messages are only
 * logged. A successful register command stores and reports the token taken from the first command
 * argument. Every callback returns early when the context or the message is null.
 */
package com.jalvivel.club.core.push.xm;

import android.content.Context;

import com.jalvivel.club.core.push.PushManager;
import com.jalvivel.club.core.push.comm.PushHelper;
import com.jalvivel.club.core.push.comm.PushMsgBean;
import com.jalvivel.club.core.statistics.error.ErrorReportHelper;
import com.zaltavel.component.apm.common.utils.LogUtils;
import com.xiaomi.mipush.sdk.ErrorCode;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;
import java.util.Map;

public class XmPushReceiver extends PushMessageReceiver {

    private static final String TAG = "MyXmPushReceiver";

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {
        if (context == null || miPushMessage == null) {
            return;
        }
        PushManager.reportMsgReceived(context, getPushMsgBean(context, miPushMessage));
        logI("xiaomi push onNotificationMessageArrived", miPushMessage.toString());
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
        if (context == null || miPushMessage == null) {
            return;
        }
        logI("xiaomi push onReceivePassThroughMessage", miPushMessage.toString());
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {
        if (context == null || miPushMessage == null) {
            return;
        }
        PushManager.onNotificationClick(context, getPushMsgBean(context, miPushMessage));

        logI("xiaomi push onNotificationMessageClicked ", miPushMessage.toString());
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        if (context == null || miPushCommandMessage == null) {
            return;
        }
        final String command = miPushCommandMessage.getCommand();
        final List<String> arguments = miPushCommandMessage.getCommandArguments();
        // The token is the first command argument; with no arguments it stays null, and it is read
        // only inside the register branch.
        String token = null;
        if (arguments != null && arguments.size() > 0) {
            token = arguments.get(0);
        }
        if (MiPushClient.COMMAND_REGISTER.equals(command)) {
            // Only a successful register result updates the stored token; failed results and all
            // other commands just fall through to the log call.
            if (miPushCommandMessage.getResultCode() == ErrorCode.SUCCESS) {
                PushHelper.refreshXmPushToken(context, token);
                PushManager.reportPushToken("xiaomi",token);
            }
        }
        logI("xiaomi push onCommandResult", miPushCommandMessage.toString());
    }

    private static void logI(String tag, String msg) {
    }

    /**
     * Unlike the JPush variant, this leaves the receiver class null and takes the body text from
     * getDescription. Extras arrive as a string map, so a missing key falls back to "" through
     * optString. is_show counts as shown only when the value is exactly "1", and a missing key
     * defaults to "1"; values such as "0" or "true" both give false.
     */
    private static PushMsgBean getPushMsgBean(Context context, MiPushMessage miPushMessage) {
        PushMsgBean pushMsgBean = new PushMsgBean();
        try {
            pushMsgBean.mChannel = "xiaomi";
            pushMsgBean.mPushToken = PushHelper.getXmPushToken(context);
            pushMsgBean.mReceiverClazz = null;
            pushMsgBean.mTitle = miPushMessage.getTitle();
            pushMsgBean.mContent = miPushMessage.getDescription();
            Map<String, String> map = miPushMessage.getExtra();
            // Null or empty extras leave every extras-derived field at its bean default.
            if (map != null && map.size() > 0) {
                pushMsgBean.mSendToken = optString(map, "send_token", "");
                pushMsgBean.mMsgId = optString(map, "msg_id", "");
                pushMsgBean.mMsgType = optString(map, "msg_type", "");
                pushMsgBean.mJumpUrl = optString(map, "url", "");
                pushMsgBean.mCmd = optString(map, "cmd", "");
                pushMsgBean.isShow = "1".equals(optString(map, "is_show", "1"));
                pushMsgBean.sendType = optString(map, "send_type", "");
                pushMsgBean.msgTraceId = optString(map, "msg_trace_id", "");
                pushMsgBean.sendTime = optString(map, "send_time", "");
            }
        } catch (Exception e) {
            // Failures are logged and reported with a fixed error code, and the partly filled bean
            // is still returned.
            LogUtils.e(TAG, e);
            ErrorReportHelper.reportThrowable(90001500, e, 0);
        }
        return pushMsgBean;
    }

    /**
     * Map counterpart to JSONObject.optString: a key mapped to null is treated like an absent key
     * and yields def.
     */
    private static String optString(Map<String, String> map, String key, String def) {
        String object = map.get(key);
        if (object == null) {
            return def;
        }
        return object;
    }
}
