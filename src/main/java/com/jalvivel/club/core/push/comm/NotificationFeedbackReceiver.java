/*
 * Routes two broadcast actions to PushManager: a click goes to onNotificationClick with the
 * context, and a deletion goes to onNotificationDelete; any other action is ignored.
 */
package com.jalvivel.club.core.push.comm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalvivel.club.core.push.PushManager;

/**
 * Hears the taps on and the removal of a notification that PushManager posted, with the message
 * as extra "bean".
 */
public class NotificationFeedbackReceiver extends BroadcastReceiver {

    public static final String ACTION_CLICKED = "com.jalvivel.notification.CLICKED";
    public static final String ACTION_DELETED = "com.jalvivel.notification.DELETED";

    @Override
    public void onReceive(Context context, Intent intent) {
        // The extra is cast without a check, and a missing extra passes null on to PushManager.
        PushMsgBean msg = (PushMsgBean) intent.getSerializableExtra("bean");
        if (ACTION_CLICKED.equals(intent.getAction())) {
            PushManager.onNotificationClick(context, msg);
        } else if (ACTION_DELETED.equals(intent.getAction())) {
            PushManager.onNotificationDelete(msg);
        }
    }
}
