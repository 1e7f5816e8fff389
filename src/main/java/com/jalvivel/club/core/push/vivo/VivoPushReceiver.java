/*
 * Receives vivo push broadcasts. A notification tap is logged and turned into a "vivo" PushMsgBean
 * by PushManager.getPushMsgBean for onNotificationClick. A new registration id is saved through
 * PushHelper and then reported to PushManager.
 */
package com.jalvivel.club.core.push.vivo;

import android.content.Context;

import com.jalvivel.club.core.push.PushManager;
import com.jalvivel.club.core.push.comm.PushHelper;
import com.zaltavel.component.apm.common.utils.LogUtils;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

/**
 * Vivo消息推送广播回调类
 */
public class VivoPushReceiver extends OpenClientPushMessageReceiver {
    /**
     * Log tag taken from the class's simple name.
     */
    public static final String TAG = VivoPushReceiver.class.getSimpleName();

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage msg) {
        // Null messages are ignored, so no click is reported for them.
        if (msg != null) {
            String text = ("通知点击 msgId " + msg.getMsgId());
            LogUtils.i(TAG, text);
            PushManager.onNotificationClick(context,
                    PushManager.getPushMsgBean(context, "vivo", msg.getTitle(), msg.getContent(), msg.getParams()));
        }
    }

    @Override
    public void onReceiveRegId(Context context, String regid) {
        String text = "onReceiveRegId regId = " + regid;
        LogUtils.i(TAG, text);
        // 服务器上传 regId
        PushHelper.refreshVivoPushToken(context, regid);
        // 若需要别名和标签请在此处调用设置方法
        PushManager.reportPushToken("vivo",regid);
    }
}
