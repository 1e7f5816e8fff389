package com.jalvivel.club.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvivel.club.R;
import com.jalvivel.club.common.base.AppPreferences;
import com.jalvivel.club.ui.scan.ScanActivity;
import com.zaltavel.component.netok.FqlNetwork;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.concurrent.Callable;

import backend.BackendDispatcher;
import okhttp3.mockwebserver.MockWebServer;

/** uihome-1, 2, 5, 7, 8, 9: the home screen as StartActivity opens it, its tabs from the config and their switching. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private MockWebServer server;
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
        }
        assertTrue(condition.call());
    }

    @Before
    public void openHome() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        server = new MockWebServer();
        server.setDispatcher(new BackendDispatcher());
        server.start();
        FqlNetwork.setHttpsOn(false);
        FqlNetwork.init(app).setBaseUrl(server.url("/").toString());
        controller = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)).setup();
        home = controller.get();
        // The first start asks for the location (617); the user allows it and the queue goes on.
        assertEquals(617, shadowOf(home).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        home.onRequestPermissionsResult(617, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{0});
        await(() -> home.getCurrentFragment() != null);
    }

    @After
    public void stop() throws Exception {
        // The app's activity stack is static: the next test's tab switch must find its own home.
        controller.pause().stop().destroy();
        server.shutdown();
    }

    @Test
    public void tabsFromTheConfigSwitchByIndexAndBackNeverCloses() throws Exception {
        LinearLayout tabs = home.findViewById(R.id.ll_tab_root);
        assertEquals(3, tabs.getChildCount());
        assertEquals("Stars", ((TextView) tabs.getChildAt(1).findViewById(R.id.tv_tab_text)).getText().toString());
        assertEquals(0, home.selectedIndex);
        assertTrue(home.getCurrentFragment() instanceof HomePageFragment);
        assertTrue(home.getTabController().tasks.isEmpty());

        // A web page's showColumn and the router reach the tab by its index.
        BaseHomeActivity.switchTabOnMainThread(home, 1, null);
        await(() -> home.getCurrentFragment() instanceof LxStarMallFragment);
        assertEquals(home.getFragmentAt(1), home.getCurrentFragment());
        assertTrue(tabs.getChildAt(1).findViewById(R.id.tv_tab_text).isSelected());
        BaseHomeActivity.switchTabOnMainThread(home, 2, null);
        await(() -> home.getCurrentFragment() instanceof HomeWebFragment);
        assertEquals(server.url("/mine/index.html").toString(), home.getCurrentFragment().getArguments().getString("url"));
        // An index past the tabs is ignored.
        BaseHomeActivity.switchTabOnMainThread(home, 7, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, home.selectedIndex);

        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(home.isFinishing());
    }

    @Test
    public void permissionResultsStoreTheLocationRefusalAndOpenTheScan() throws Exception {
        home.onRequestPermissionsResult(637, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{-1});
        assertTrue(AppPreferences.getInstance().isRefuseLocationPermission());
        home.onRequestPermissionsResult(637, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{0});
        assertFalse(AppPreferences.getInstance().isRefuseLocationPermission());

        home.onRequestPermissionsResult(607, new String[]{Manifest.permission.CAMERA}, new int[]{0});
        ShadowActivity.IntentForResult scan = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(ScanActivity.class.getName(), scan.intent.getComponent().getClassName());
        assertEquals(177, scan.requestCode);
    }
}
