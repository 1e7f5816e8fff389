/*
 * Static helpers shared by every push channel. Tokens and the channel picked at init live in the
 * private "push_config" preferences, each channel under its own key, so readers and writers meet
 * only through that file. Notifications get the "message" channel from prepareChannelId, plus a
 * fresh request code and notification id from process-wide counters. A tapped message then leads
 * back into the app: moveAppToFront starts the translucent activity, and startWebView routes a URL
 * from whatever activity is on top.
 */
package com.jalvivel.club.core.push.comm;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.jalvivel.club.common.base.BaseApp;
import com.jalvivel.club.core.push.TotalTranslucentActivity;
import com.jalvivel.club.router.UrlRouter;
import com.zaltavel.component.baseui.activitystack.ActivityStack;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * What the push channels share: each channel's token and the channel chosen at init (prefs
 * "push_config"), the notification channel, and the way from a tapped message into the app.
 */
public class PushHelper {

    private static final String PREFS = "push_config";
    private static final String CHANNEL_ID_MESSAGE = "message";
    private static final AtomicInteger REQUEST_CODE = new AtomicInteger();
    private static final AtomicInteger NOTIFICATION_ID = new AtomicInteger();

    /**
     * Going through the application context means every caller, activity or service, reads and
     * writes the same preference file.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * The key is the channel name plus "_token"; for example, "oppo" is stored under "oppo_token".
     * A channel that never stored a token reads as an empty string.
     */
    private static String getToken(Context context, String channel) {
        return prefs(context).getString(channel + "_token", "");
    }

    private static void setToken(Context context, String channel, String token) {
        // apply() writes to disk asynchronously, but a getToken that follows in the same process
        // already sees the new value.
        prefs(context).edit().putString(channel + "_token", token).apply();
    }

    public static String getOppoToken(Context context) {
        return getToken(context, "oppo");
    }

    public static String getVivoPushToken(Context context) {
        return getToken(context, "vivo");
    }

    public static String getHwPushToken(Context context) {
        return getToken(context, "huawei");
    }

    public static String getXmPushToken(Context context) {
        return getToken(context, "xiaomi");
    }

    public static String getJPushToken(Context context) {
        return getToken(context, "jpush");
    }

    public static void refreshOppoToken(Context context, String token) {
        setToken(context, "oppo", token);
    }

    public static void refreshVivoPushToken(Context context, String token) {
        setToken(context, "vivo", token);
    }

    public static void refreshHwPushToken(Context context, String token) {
        setToken(context, "huawei", token);
    }

    public static void refreshXmPushToken(Context context, String token) {
        setToken(context, "xiaomi", token);
    }

    public static void refreshJPushToken(Context context, String token) {
        setToken(context, "jpush", token);
    }

    /** The channel chosen at the last init, "jpush" before any. */
    public static String getInitPushChannel(Context context) {
        return prefs(context).getString("init_channel", "jpush");
    }

    public static void setInitPushChannel(Context context, String channel) {
        prefs(context).edit().putString("init_channel", channel).apply();
    }

    /** Creates the notification channel of push messages (Android O and later). */
    public static void prepareChannelId() {
        // Channels exist only from Android O on; older versions ignore a builder's channel id, so
        // there is nothing to create.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager manager = (NotificationManager) BaseApp.getInstance()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The existence check means repeated calls at each start leave an already registered
        // channel untouched.
        if (manager != null && manager.getNotificationChannel(CHANNEL_ID_MESSAGE) == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID_MESSAGE, "消息通知",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    /** MIUI shows the count of the app's notifications as its badge: clears them. */
    public static void clearXiaoMiBadge(Context context) {
        // The manufacturer check ignores case, so "Xiaomi" and "xiaomi" both match. On other
        // devices the app's notifications are kept.
        if (!"xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            // cancelAll removes every notification the app has posted, not only push messages.
            manager.cancelAll();
        }
    }

    public static void setChannelId(NotificationCompat.Builder builder, String channelId) {
        builder.setChannelId(channelId);
    }

    public static String getChannelIdMessage() {
        return CHANNEL_ID_MESSAGE;
    }

    /** A new request code for each notification's pending intents. */
    public static int getNotificationRequestCode() {
        // The counter lives only in memory, so it restarts after the process dies; the first call
        // returns 1.
        return REQUEST_CODE.incrementAndGet();
    }

    /** A new id for each notification, so that one does not replace another. */
    public static int getNotificationId() {
        // Same in-memory counter scheme as the request codes, starting at 1, so ids from an
        // earlier process can be reused.
        return NOTIFICATION_ID.incrementAndGet();
    }

    /** Brings the app's task to the front through the empty translucent activity. */
    public static void moveAppToFront(Context context) {
        Intent intent = new Intent(context, TotalTranslucentActivity.class);
        intent.putExtra(TotalTranslucentActivity.MOVE_APP_TO_FRONT, true);
        // NEW_TASK is required because the context may be a receiver or service rather than an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Opens the URL from the top activity, or from the given context when none is open. */
    public static void startWebView(Context context, String url) {
        // The top activity is preferred so the URL opens on the visible screen; the passed context
        // is the fallback when the stack is empty.
        Activity top = ActivityStack.getTop();
        UrlRouter.openUrl(top != null ? top : context, url, -1, null);
    }
}
