package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.NotificationMessage;

/**
 * Stand-in for JPush's message receiver (the SDK is not served; see README "Stand-ins").
 *
 * The app subclasses it and registers the subclass in the manifest for {@link #ACTION}. Each
 * broadcast carries one event, named by {@link #EXTRA_KIND}, and goes to the matching callback.
 */
public abstract class JPushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    public static final String EXTRA_KIND = "kind";
    public static final String EXTRA_REGISTRATION_ID = "registration_id";
    /** A {@link CustomMessage} or a {@link NotificationMessage}, by kind. */
    public static final String EXTRA_MESSAGE = "message";
    public static final String KIND_REGISTER = "register";
    public static final String KIND_MESSAGE = "message";
    public static final String KIND_NOTIFICATION_ARRIVED = "notification_arrived";
    public static final String KIND_NOTIFICATION_OPENED = "notification_opened";

    @Override
    public void onReceive(Context context, Intent intent) {
        String kind = intent.getStringExtra(EXTRA_KIND);
        if (KIND_REGISTER.equals(kind)) {
            onRegister(context, intent.getStringExtra(EXTRA_REGISTRATION_ID));
        } else if (KIND_MESSAGE.equals(kind)) {
            onMessage(context, (CustomMessage) intent.getSerializableExtra(EXTRA_MESSAGE));
        } else if (KIND_NOTIFICATION_ARRIVED.equals(kind)) {
            onNotifyMessageArrived(context, (NotificationMessage) intent.getSerializableExtra(EXTRA_MESSAGE));
        } else if (KIND_NOTIFICATION_OPENED.equals(kind)) {
            onNotifyMessageOpened(context, (NotificationMessage) intent.getSerializableExtra(EXTRA_MESSAGE));
        }
    }

    public void onMessage(Context context, CustomMessage customMessage) {
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }

    public void onRegister(Context context, String registrationId) {
    }
}
