package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the Xiaomi push SDK's message receiver (the SDK is not served; see README
 * "Stand-ins"). The app subclasses it and registers the subclass in the manifest for
 * {@link #ACTION}. Each broadcast carries one event, named by {@link #EXTRA_KIND}.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    public static final String EXTRA_KIND = "kind";
    /** A {@link MiPushCommandMessage} for a command, else a {@link MiPushMessage}. */
    public static final String EXTRA_MESSAGE = "message";
    public static final String KIND_COMMAND = "command";
    public static final String KIND_ARRIVED = "arrived";
    public static final String KIND_CLICKED = "clicked";
    public static final String KIND_PASS_THROUGH = "pass_through";

    @Override
    public void onReceive(Context context, Intent intent) {
        String kind = intent.getStringExtra(EXTRA_KIND);
        Object message = intent.getSerializableExtra(EXTRA_MESSAGE);
        if (KIND_COMMAND.equals(kind)) {
            onCommandResult(context, (MiPushCommandMessage) message);
        } else if (KIND_ARRIVED.equals(kind)) {
            onNotificationMessageArrived(context, (MiPushMessage) message);
        } else if (KIND_CLICKED.equals(kind)) {
            onNotificationMessageClicked(context, (MiPushMessage) message);
        } else if (KIND_PASS_THROUGH.equals(kind)) {
            onReceivePassThroughMessage(context, (MiPushMessage) message);
        }
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }
}
