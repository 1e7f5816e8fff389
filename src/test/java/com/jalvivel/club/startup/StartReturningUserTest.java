/*
 * Runs a logged-in user's start against an OkHttp MockWebServer whose ReturningUserBackend edits
 * four of BackendDispatcher's answers: the two login checks, the start-up splash entry and the app
 * config's notification switch. The test logs in through AccountManager, stores an older
 * version_name and turns notifications off. It then builds HomeActivity and steps its
 * StartupTaskQueue through the guide result, the location refusal, the splash skip and the
 * notification prompt. runUntil and runQueue alternate short real sleeps with looper idling,
 * because answers come in on worker threads and their handling may be posted to the main looper.
 */
package com.jalvivel.club.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.jalvivel.club.R;
import com.jalvivel.club.core.account.AccountManager;
import com.jalvivel.club.launch.splash.SplashTask;
import com.jalvivel.club.launch.task2.NotificationLaunchTask;
import com.jalvivel.club.ui.home.HomeActivity;
import com.jalvivel.club.ui.home.guide.GuideActivity;
import com.zaltavel.component.netok.FqlNetwork;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendDispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * A logged-in user starts the app after an upgrade. The guide screen comes
 * first; the splash ad that the server offers is downloaded and shown with its countdown until
 * skipped; then, with notifications off and the prompt on in the home config, the prompt shows
 * and, once it has sent the user to the settings, the queue runs to its end; a second start within
 * the prompt's days shows none.
 */
@RunWith(RobolectricTestRunner.class)
public class StartReturningUserTest {

    /** The backend stand-in, logged in, with a current splash and the notification prompt on. */
    static class ReturningUserBackend extends BackendDispatcher {
        @Override
        public MockResponse dispatch(RecordedRequest request) {
            MockResponse response = super.dispatch(request);
            String path = request.getPath();
            // A null body is treated as empty, so the replaces below never see null.
            String body = response.getBody() == null ? "" : response.getBody().readUtf8();
            // The server's root URL, used so the splash picture points back at this same server.
            String base = request.getRequestUrl().resolve("/").toString();
            if (path.endsWith("sso/check_login.json")) {
                // Only the flag value in the single-sign-on check answer is changed; the rest of
                // the body stays as BackendDispatcher made it.
                body = body.replace("\"flag\":0", "\"flag\":20");
            } else if (path.endsWith("user/check_login.json")) {
                body = body.replace("\"login_satus\":0", "\"login_satus\":1");
            } else if (path.endsWith("cgi/app_start_up.json")) {
                // endTime is set one hour ahead (3600_000 ms) so the splash counts as current, and
                // the empty android_static_url becomes base + goods/picture.png on this server.
                body = body.replace("\"showFlag\":false", "\"showFlag\":true")
                        .replace("\"endTime\":0", "\"endTime\":" + (System.currentTimeMillis() + 3600_000L))
                        .replace("\"android_static_url\":\"\"", "\"android_static_url\":\"" + base + "goods/picture.png\"");
            } else if (path.endsWith("getAppConfigInfo.json")) {
                // The app config holds this switch inside a JSON string, so the text to match has
                // backslash-escaped quotes; plain quotes would not be found.
                body = body.replace("\\\"is_open_notification\\\":0", "\\\"is_open_notification\\\":1");
            } else {
                return response;
            }
            return response.setBody(body);
        }
    }

    /**
     * Each of up to 300 rounds sleeps 10 ms and then idles the main looper, about 3 s in all; the
     * method fails if done is still false afterwards. idle() runs only what is due at the current
     * looper time, so unlike runQueue it never moves delayed posts forward.
     */
    public static void runUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Each of up to 200 rounds sleeps 10 ms and advances the looper 50 ms, so timers in the tasks
     * progress. The failure message names the tasks still queued.
     */
    private static void runQueue(StartupTaskQueue queue) throws InterruptedException {
        for (int i = 0; i < 200 && !queue.tasks.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue("left: " + queue.tasks, queue.tasks.isEmpty());
    }

    @Test
    public void guideThenSplashThenNotificationPrompt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new ReturningUserBackend());
        server.start();
        try {
            // Points the network client at the mock server before the login and the start make any
            // request.
            FqlNetwork.init(app).setBaseUrl(server.url("/").toString());
            // The login as the app's login pages end it: the ids, then the server's session check.
            AccountManager account = AccountManager.getInstance();
            account.updateSessionId("session7");
            account.updateUid("7");
            account.login();
            // Waits until at least three requests have reached the server, then idles once more so
            // their answers are handled before the login state is read.
            runUntil(() -> server.getRequestCount() >= 3);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(account.isLoggedIn());
            // The version stored by the last start differs from this build's.
            app.getSharedPreferences("config", 0).edit().putString("version_name", "0.9").commit();
            // With notifications off, NotificationLaunchTask has a reason to show its prompt.
            shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);

            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            StartupTaskQueue queue = home.getTabController();
            // The stored version differs from this build's, so the first thing the home screen
            // starts for a result is the guide. It also stores the current version_name, checked
            // as "1.0.0" just below.
            ShadowActivity.IntentForResult guide = shadowOf(home).getNextStartedActivityForResult();
            assertEquals(GuideActivity.class.getName(), guide.intent.getComponent().getClassName());
            assertEquals("1.0.0", app.getSharedPreferences("config", 0).getString("version_name", ""));
            // The guide is built from the very intent the home screen started, and clicking its
            // skip view must finish it.
            Activity guideScreen = Robolectric.buildActivity(GuideActivity.class, guide.intent).setup().get();
            guideScreen.findViewById(R.id.mGuideActivityIgnore).performClick();
            assertTrue(guideScreen.isFinishing());
            // Feeds RESULT_OK back to the home screen for the guide's intent, as the guide's
            // return would.
            shadowOf(home).receiveResult(guide.intent, Activity.RESULT_OK, null);

            // The location step: refused.
            ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
            // -1 is PackageManager.PERMISSION_DENIED, a refusal.
            home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{-1});
            TextView countdown = home.findViewById(R.id.mTvSkip);
            // Waits until the splash task heads the queue and the skip view reads "3". runUntil's
            // idle does not advance the looper clock, so a countdown driven by delayed posts stays
            // at its first value while this waits.
            runUntil(() -> queue.tasks.peek() instanceof SplashTask && "3".contentEquals(countdown.getText()));
            assertEquals(View.VISIBLE, home.findViewById(R.id.mRlSplashAdContain).getVisibility());
            // More than the login's three requests have reached the server, so the start's own
            // calls went out.
            assertTrue(server.getRequestCount() > 3);

            countdown.performClick();
            runUntil(() -> queue.tasks.peek() instanceof NotificationLaunchTask);
            // The latest dialog is cast to AlertDialog, so a dialog of any other type fails here
            // with a ClassCastException.
            AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(prompt.isShowing());
            assertEquals(app.getString(R.string.str_open_msg_notify),
                    ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
            // Drops the intents started so far, so the next read is the one the prompt's button
            // starts.
            shadowOf(home).clearNextStartedActivities();
            prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The positive button opens the platform's notification settings for the app.
            assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
            runQueue(queue);

            // A second start within the prompt's days shows no prompt and runs its queue to its end.
            HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
            // A second start, built with no extras, has to empty its own queue as well.
            runQueue(again.getTabController());
            // ShadowDialog keeps every dialog shown during the test, so exactly one AlertDialog
            // means the second start showed no prompt. Any other AlertDialog from either start
            // would also break this count.
            assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(AlertDialog.class::isInstance).count());
        } finally {
            server.shutdown();
        }
    }
}
