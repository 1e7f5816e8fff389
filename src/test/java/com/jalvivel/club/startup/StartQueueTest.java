/*
 * Starts HomeActivity with an external_url extra and drives the StartupTaskQueue returned by
 * getTabController. It answers the location request with a refusal and pumps the main looper until
 * queue.tasks is empty. It then checks what the tasks leave in shared singletons: BaseApp's device
 * code, AppRouterManager's sidebar items, Beta.canShowUpgradeActs and AppPreferences' refusal
 * flag. Finally it runs DeviceFingerManager a second time to show that the stored code survives
 * another request.
 */
package com.jalvivel.club.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.jalvivel.club.common.base.AppPreferences;
import com.jalvivel.club.common.base.BaseApp;
import com.jalvivel.club.ui.home.HomeActivity;
import com.tencent.bugly.beta.Beta;
import com.zaltavel.component.antifraud.finger.DeviceFingerManager;
import com.zaltavel.component.antifraud.finger.InitListener;
import com.zaltavel.component.approuter.AppRouterManager;
import com.zaltavel.component.basebizinterface.approuter.SidebarItem;
import com.zaltavel.component.baseinterface.net.NetworkException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The home screen's startup queue runs its tasks to the end against the
 * backend stand-in. The location step goes on when the user refuses, and the next start asks no
 * more; the device id is fetched, the home tabs come from the config, and the page the start was
 * opened for is shown last.
 */
@RunWith(RobolectricTestRunner.class)
public class StartQueueTest {

    @Test
    public void theQueueRunsToItsEndAndOpensTheExternalPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        // Clears any stored refusal so this start asks for location. The flag is read again at the
        // end, after the refusal below.
        AppPreferences.getInstance().setRefuseLocationPermission(false);
        String page = "https://m.shop.example/goods/index.html?id=7";
        Intent intent = new Intent(app, HomeActivity.class).putExtra("external_url", page);
        // setup() takes the activity through create, start and resume, and the queue starts from
        // there.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        StartupTaskQueue queue = home.getTabController();

        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked.requestedPermissions[0]);
        // -1 is PackageManager.PERMISSION_DENIED, so this answers the request as a refusal.
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{-1});
        // Each of up to 200 rounds sleeps 10 ms for worker threads and advances the looper clock
        // 50 ms so delayed posts run. That is at most 2 s of real sleep and 10 s of looper time.
        for (int i = 0; i < 200 && !queue.tasks.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }

        // On failure the message lists the tasks still queued.
        assertTrue("left: " + queue.tasks, queue.tasks.isEmpty());
        assertTrue(BaseApp.getInstance().getDeviceUniqueCode() != null);
        // The home screen starts the SDKs that wait for the consent.
        assertTrue(Beta.canShowUpgradeActs.contains(HomeActivity.class));
        List<String> tabs = new ArrayList<>();
        for (SidebarItem item : AppRouterManager.getSidebarItemList()) {
            tabs.add(item.title);
        }
        // Titles are compared in order, so the sidebar has to keep the order in which the config
        // answer lists the tabs.
        assertEquals("[Home, Stars, Mine]", tabs.toString());
        boolean pageOpened = false;
        // Drains every intent the home screen started, since the external page may follow other
        // screens.
        for (Intent started = shadowOf(home).getNextStartedActivity(); started != null;
                started = shadowOf(home).getNextStartedActivity()) {
            // The whole extras text is searched because the test does not pin the key that holds
            // the URL; |= keeps the flag once it is set.
            pageOpened |= started.getExtras() != null && started.getExtras().toString().contains(page);
        }
        assertTrue(pageOpened);

        // The app's device id is the machine code that the server made for this device, not
        // the text "null"; a later start, which sends that code, keeps it.
        String code = BaseApp.getInstance().getDeviceUniqueCode();
        assertEquals(DeviceFingerManager.getMacCode(), code);
        // Rules out a null code that has been turned into the text "null".
        assertNotEquals("null", code);
        // The blocking queue hands the callback's value from whatever thread runs it to the test
        // thread. poll waits up to 10 s and returns null on timeout, which then fails the
        // assertEquals.
        BlockingQueue<String> again = new LinkedBlockingQueue<>();
        DeviceFingerManager.initFingerprint(app, new InitListener() {
            public void onCheck(boolean isNeedRequest, int logicType) {
            }

            public void onRequest() {
            }

            public void onRequestFailed(NetworkException e) {
                // A failure records the exception's text, so a mismatch shows why the request
                // failed.
                again.add(String.valueOf(e));
            }

            public void onRequestSuccess(String response) {
                // On success the code is read again after the new request has been handled.
                again.add(DeviceFingerManager.getMacCode());
            }
        });
        assertEquals(code, again.poll(10, TimeUnit.SECONDS));

        // The refusal is kept: the next start asks for no location.
        assertTrue(AppPreferences.getInstance().isRefuseLocationPermission());
        HomeActivity next = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The refusal flag is set, so the new home screen makes no permission request and
        // getLastRequestedPermission is null.
        assertNull(shadowOf(next).getLastRequestedPermission());
    }
}
