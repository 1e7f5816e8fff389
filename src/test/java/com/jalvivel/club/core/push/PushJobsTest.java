/*
 * Starts the SDKs as the home screen would, polls until a JPush token is stored, then feeds custom
 * messages to the app's receiver through the message helper. A duplicate, an untitled message and
 * a command message must add no notification. The one notification shown carries a content intent
 * that starts TotalTranslucentActivity with the move-to-front flag, and PushManager's delay task
 * for the jump runs only once.
 */
package com.jalvivel.club.core.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.jalvivel.club.common.base.BaseApp;
import com.jalvivel.club.core.push.comm.PushHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.service.JPushMessageReceiver;

/**
 * The home screen's SDK start initialises push (JPush on this device), the token reaches the
 * app's receiver; a custom message shows one notification, whose tap brings the app to the front.
 */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

    /**
     * Wraps a CustomMessage in the broadcast that JPushMessageReceiver handles, limited to this
     * package, and idles the main looper so it has been handled before returning.
     */
    private static void message(Context context, String title, String extra) {
        CustomMessage message = new CustomMessage();
        message.title = title;
        message.message = "content";
        message.extra = extra;
        context.sendBroadcast(new Intent(JPushMessageReceiver.ACTION).setPackage(context.getPackageName())
                .putExtra(JPushMessageReceiver.EXTRA_KIND, JPushMessageReceiver.KIND_MESSAGE)
                .putExtra(JPushMessageReceiver.EXTRA_MESSAGE, message));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startRegistersJPushAndAMessageShowsOnceAndItsTapBringsTheAppToFront() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The home screen starts the SDKs after the privacy consent; push init runs on the pool,
        // and the stand-in's register broadcast reaches JPushReceiver.
        BaseApp.getInstance().initAppSdkInHome();
        // Up to 100 rounds of 20 ms sleep plus a looper idle, while the stored token is still
        // empty.
        for (int i = 0; i < 100 && PushHelper.getJPushToken(app).isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("jpush", PushHelper.getInitPushChannel(app));
        // The stored token must equal the SDK's registration ID, not merely be non-empty.
        assertEquals(JPushInterface.getRegistrationID(app), PushHelper.getJPushToken(app));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // nanoTime makes the msg_id unique, so an id already seen by an earlier test cannot
        // suppress this message.
        String extra = "{\"msg_id\":\"m" + System.nanoTime() + "\",\"send_token\":\"s\",\"url\":\"https://m.shop.example/a\"}";
        message(app, "title", extra);
        // The same msg_id arrives again and must not add a second notification.
        message(app, "title", extra);
        // Without a title a message is not shown; nor is a log-upload command.
        message(app, "", "{\"msg_id\":\"n" + System.nanoTime() + "\"}");
        message(app, "title", "{\"msg_id\":\"c" + System.nanoTime() + "\",\"cmd\":\"app://log.upload\"}");
        // Four messages give one notification: the duplicate, the untitled message and the
        // log-upload command are all dropped.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());

        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("title", shadowOf(notification).getContentTitle().toString());
        notification.contentIntent.send();
        // 150 ms of looper time lets the activity start triggered by the content intent run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        Intent front = shadowOf(app).getNextStartedActivity();
        assertEquals(TotalTranslucentActivity.class.getName(), front.getComponent().getClassName());
        assertTrue(front.getBooleanExtra(TotalTranslucentActivity.MOVE_APP_TO_FRONT, false));
        // The home screen is not open: the jump waits for the start's delay task.
        assertTrue(PushManager.executeDelayTask());
        assertFalse(PushManager.executeDelayTask());
    }
}
