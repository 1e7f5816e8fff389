package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.model.UPSNotificationMessage;

/**
 * Stand-in for the vivo push SDK's message receiver (the SDK is not served; see README
 * "Stand-ins"). The app subclasses it and registers the subclass in the manifest for
 * {@link #ACTION}; a broadcast with {@link #EXTRA_REG_ID} is a register id, one with
 * {@link #EXTRA_MESSAGE} a notification click.
 */
public abstract class OpenClientPushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION = "com.vivo.pushclient.action.RECEIVE";
    public static final String EXTRA_REG_ID = "reg_id";
    public static final String EXTRA_MESSAGE = "message";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.hasExtra(EXTRA_REG_ID)) {
            onReceiveRegId(context, intent.getStringExtra(EXTRA_REG_ID));
        }
        if (intent.hasExtra(EXTRA_MESSAGE)) {
            onNotificationMessageClicked(context,
                    (UPSNotificationMessage) intent.getSerializableExtra(EXTRA_MESSAGE));
        }
    }

    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
    }

    public void onReceiveRegId(Context context, String regId) {
    }
}
