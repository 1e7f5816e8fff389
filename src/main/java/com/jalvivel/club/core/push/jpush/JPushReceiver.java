/*
 * Bridges JPush callbacks into PushManager. Custom messages, notification arrivals and
 * notification taps are each converted by getPushMsgBean into a PushMsgBean tagged "jpush" and
 * handed to the matching PushManager entry point. A registration id is saved through PushHelper
 * before it is reported. getPushMsgBean reads the stored JPush token back from PushHelper, so each
 * bean carries whatever token was saved at the time it is built.
 */
package com.jalvivel.club.core.push.jpush;

import android.content.Context;
import android.text.TextUtils;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.jalvivel.club.core.push.PushManager;
import com.jalvivel.club.core.push.comm.NotificationFeedbackReceiver;
import com.jalvivel.club.core.push.comm.PushHelper;
import com.jalvivel.club.core.push.comm.PushMsgBean;
import com.zaltavel.component.apm.common.utils.LogUtils;

import org.json.JSONObject;

public class JPushReceiver extends JPushMessageReceiver {
    private static final String TAG = "MyJPushReceiver";

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        // Custom messages go to PushManager.onMsgReceived, while displayed notifications use
        // reportMsgReceived on arrival and onNotificationClick on tap.
        String title = customMessage.title;
        String content = customMessage.message;
        String extras = customMessage.extra;
        PushMsgBean pushMsgBean = getPushMsgBean(context,title, content, extras);
        PushManager.onMsgReceived(context, pushMsgBean);
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        PushManager.reportMsgReceived(context, getPushMsgBean(context,
                notificationMessage.notificationTitle,
                notificationMessage.notificationContent,
                notificationMessage.notificationExtras));
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        PushManager.onNotificationClick(context, getPushMsgBean(context,
                notificationMessage.notificationTitle,
                notificationMessage.notificationContent,
                notificationMessage.notificationExtras));
    }

    @Override
    public void onRegister(Context context, String registrationId) {
        // The id is stored before it is reported, so later calls to getPushMsgBean can read it
        // back as the bean's push token.
        PushHelper.refreshJPushToken(context, registrationId);
        // 若需要别名和标签请在此处调用设置方法
        PushManager.reportPushToken("jpush",registrationId);
    }

    private static void logI(String tag, String msg) {
    }

    /**
     * Fills the channel, the stored token and the feedback receiver class first, then the title
     * and content, then optional fields parsed from the extras JSON. Missing keys become ""
     * through optString. is_show defaults to 1, so a message shows unless the extras say
     * otherwise: {"is_show":0} gives isShow false.
     */
    private static PushMsgBean getPushMsgBean(Context context,String mTitle, String mContent, String extras) {
        PushMsgBean pushMsgBean = new PushMsgBean();
        try {
            pushMsgBean.mChannel = "jpush";
            pushMsgBean.mPushToken = PushHelper.getJPushToken(context);
            pushMsgBean.mReceiverClazz = NotificationFeedbackReceiver.class;
            pushMsgBean.mTitle = mTitle;
            pushMsgBean.mContent = mContent;
            if (!TextUtils.isEmpty(extras)) {
                JSONObject j = new JSONObject(extras);
                pushMsgBean.mSendToken = j.optString("send_token");
                pushMsgBean.mMsgId = j.optString("msg_id");
                pushMsgBean.mMsgType = j.optString("msg_type");
                pushMsgBean.mJumpUrl = j.optString("url");
                pushMsgBean.mCmd = j.optString("cmd");
                pushMsgBean.isShow = j.optInt("is_show", 1) == 1;
                pushMsgBean.sendType = j.optString("send_type");
                pushMsgBean.msgTraceId = j.optString("msg_trace_id");
                pushMsgBean.sendTime = j.optString("send_time");
            }
        } catch (Exception e) {
            LogUtils.e(TAG, e);
            PushManager.uploadErrorMsg(e);
        }
        return pushMsgBean;
    }

}
