/*
 * Starts HomeActivity against a MockWebServer whose dispatcher logs each request's path and body
 * into requests; count then checks those entries for JSON fragments. Notifications are switched
 * off through the shadow NotificationManager before launch, and a granted location result lets the
 * start tasks run. await polls until the tab controller's task list is empty and the stored push
 * state is 0. A second AppStartupTask run then shows that the enable-push call is not sent again.
 */
package com.jalvivel.club.d.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.jalvivel.club.ui.home.HomeActivityTest.await;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.jalvivel.club.common.base.AppPreferences;
import com.jalvivel.club.ui.home.HomeActivity;
import com.zaltavel.component.approuter.AppRouterManager;
import com.zaltavel.component.netok.FqlNetwork;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.BackendDispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The home screen's start tasks, logged out, clear the push token of all five
 * channels and tell the server that notifications are off, which is stored once the server takes
 * it; a later start with the state unchanged tells it nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTasksTest {

    /**
     * Written from the server's thread and read from the test thread, hence the copy-on-write
     * list.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();

    /**
     * Counts entries, not occurrences: an entry that holds the fragment twice still counts once.
     */
    private int count(String part) {
        int n = 0;
        for (String request : requests) {
            n += request.contains(part) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void startTasksClearTheTokensAndSyncTheNotificationStateOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new BackendDispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Each entry is the path, a space, then the body, so a fragment can match either
                // part.
                requests.add(request.getPath() + " " + request.getBody().readUtf8());
                return super.dispatch(request);
            }
        });
        server.start();
        // The mock server is started without TLS, so requests must go over plain HTTP.
        FqlNetwork.setHttpsOn(false);
        FqlNetwork.init(app).setBaseUrl(server.url("/").toString());
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class,
                new Intent(app, HomeActivity.class)).setup();
        final HomeActivity home = controller.get();
        try {
            // The location permission is reported as granted, since 0 is
            // PackageManager.PERMISSION_GRANTED.
            home.onRequestPermissionsResult(617, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{0});
            await(() -> home.getTabController().tasks.isEmpty() && AppPreferences.getInstance().getPushEnable() == 0);
            // Five tokens of -1, one for each channel, come from the logged-out clear.
            await(() -> count("\"pushToken\":\"-1\"") == 5);
            for (String channel : new String[]{"xiaomi", "huawei", "oppo", "vivo", "jpush"}) {
                // Exactly one entry per channel means no channel is cleared twice or skipped; the
                // channel name serves as the failure message.
                assertEquals(channel, 1, count("\"pushToken\":\"-1\",\"tokenType\":\"" + channel + "\""));
            }
            // Checked as at least one rather than exactly one; repeats are judged later by
            // comparing the enable-push path count.
            assertTrue(requests.toString(), count("\"enablePush\":0") >= 1);

            // The next start: notifications are as the server was told, so only the tokens go out.
            int told = count("/push/enable_push.json");
            // Runs the start tasks again, now with push state 0 stored, which matches the disabled
            // notifications.
            new AppStartupTask(home, 2).execute(null);
            // Ten token entries show that the second run's five have gone out before the
            // enable-push count is compared.
            await(() -> count("\"pushToken\":\"-1\"") == 10);
            assertEquals(told, count("/push/enable_push.json"));
        } finally {
            controller.pause().stop().destroy();
            server.shutdown();
            // The router state loaded by the home screen is static and would outlast this test, so
            // it is deleted.
            AppRouterManager.deleteAll();
        }
    }
}
