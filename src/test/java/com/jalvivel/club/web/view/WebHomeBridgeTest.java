/*
 * Checks the bridge calls that reach the home screen from a web page above it. A HomeActivity is
 * set up against HomeActivityTest's mock backend, and location is granted so a fragment loads. A
 * WebViewActivity is then opened on top with WebBridgeTest.systemWebView. setTabBarHidden hides
 * home's tab bar, and closeAllActivityAndOpenNew finishes the web screen but not home and starts a
 * new one. showColumn from that new page selects a home tab and closes the page. The backend is
 * shut down in finally, so a failed assertion does not leave the server running.
 */
package com.jalvivel.club.web.view;

import static com.jalvivel.club.ui.home.HomeActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.jalvivel.club.R;
import com.jalvivel.club.ui.home.HomeActivity;
import com.jalvivel.club.ui.home.HomeActivityTest;
import com.jalvivel.club.web.jsbridge.FQLSDKWebViewEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import okhttp3.mockwebserver.MockWebServer;

/** A page over the home screen hides its tab bar, closes all but home for a new page, which switches the tab. */
@RunWith(RobolectricTestRunner.class)
public class WebHomeBridgeTest {

    @Test
    public void pagesOverTheHomeScreenHideItsTabBarCloseAllButHomeAndSwitchItsTab() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MockWebServer server = HomeActivityTest.startBackend();
        try {
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)).setup().get();
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
            // Calling the result handler directly with a grant lets home carry on as if the user
            // allowed location; await then waits for a fragment.
            home.onRequestPermissionsResult(617, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{0});
            await(() -> home.getCurrentFragment() != null);
            WebView page = WebBridgeTest.systemWebView("https://m.shop.example/home");
            WebViewActivity web = (WebViewActivity) page.getContext();
            FQLSDKWebViewEvent bridge = (FQLSDKWebViewEvent) shadowOf(page).getJavascriptInterface("FQL_JSBridge");

            bridge.setTabBarHidden("{\"hidden\":true}");
            // await polls until the bottom navigation becomes INVISIBLE, not GONE.
            await(() -> home.findViewById(R.id.v_bottom_navigation).getVisibility() == View.INVISIBLE);
            bridge.closeAllActivityAndOpenNew("{\"url\":\"https://m.shop.example/cash\"}");
            shadowOf(Looper.getMainLooper()).idle();
            // Home is a separate activity in the same app, so "all but home" shows as the web
            // screen finishing and home not.
            assertTrue(web.isFinishing());
            assertFalse(home.isFinishing());
            // The new screen is started from the old web activity, so its shadow holds the intent.
            Intent next = shadowOf(web).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("https://m.shop.example/cash", next.getStringExtra("url"));

            // The new page switches the home screen's tab, which closes the page.
            WebView cash = WebBridgeTest.systemWebView("https://m.shop.example/cash");
            ((FQLSDKWebViewEvent) shadowOf(cash).getJavascriptInterface("FQL_JSBridge")).showColumn("{\"columnNumber\":\"1\"}");
            ViewGroup tabs = home.findViewById(R.id.ll_tab_root);
            // Tab index 1 follows columnNumber "1"; the selected flag on the tab's text marks the
            // switched tab.
            await(() -> tabs.getChildAt(1).findViewById(R.id.tv_tab_text).isSelected());
            assertTrue(((WebViewActivity) cash.getContext()).isFinishing());
        } finally {
            server.shutdown();
        }
    }
}
