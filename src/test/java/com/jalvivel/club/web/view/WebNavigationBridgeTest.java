package com.jalvivel.club.web.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.jalvivel.club.ui.setting.SettingActivity;
import com.jalvivel.club.web.jsbridge.FQLSDKWebViewEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** A page opens URLs, other screens and apps, goes back and closes. */
@RunWith(RobolectricTestRunner.class)
public class WebNavigationBridgeTest {

    private WebView page;
    private WebViewActivity activity;
    private FQLSDKWebViewEvent bridge;

    @Before
    public void openPage() {
        page = WebBridgeTest.systemWebView("https://m.shop.example/home");
        activity = (WebViewActivity) page.getContext();
        bridge = (FQLSDKWebViewEvent) shadowOf(page).getJavascriptInterface("FQL_JSBridge");
    }

    private Intent nextStarted() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Tel: dials; a URL loads here or on a new screen, closing this one; loadUrl drops the back listener. */
    @Test
    public void urlsOpenHereOrOnANewScreen() {
        bridge.openUrl("{\"url\":\"tel:10086\"}");
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());

        bridge.openUrl("{\"url\":\"https://m.shop.example/a\",\"isLoadOnCurPage\":\"1\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://m.shop.example/a", shadowOf(page).getLastLoadedUrl());
        bridge.setReturnClickListener("{\"listenerFlag\":1,\"callBackName\":\"onBack\"}");
        bridge.loadUrl("{\"url\":\"https://m.shop.example/b\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://m.shop.example/b", shadowOf(page).getLastLoadedUrl());
        assertFalse(activity.isWebListenReturnClick);
        assertNull(nextStarted());

        bridge.openUrl("{\"url\":\"https://m.shop.example/c\",\"isCloseCrtPage\":\"1\"}");
        Intent next = nextStarted();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://m.shop.example/c", next.getStringExtra("url"));
        assertTrue(activity.isFinishing());
    }

    /** A page that stays after a scheme hands the router's URL over without loading it as well. */
    @Test
    public void aRoutedUrlOpensElsewhereAndTheStayingPageDoesNotLoadIt() {
        WebView stays = WebBridgeTest.systemWebView("https://m.shop.example/home?close_after_scheme=0");
        WebViewActivity host = (WebViewActivity) stays.getContext();
        assertTrue(shadowOf(stays).getWebViewClient().shouldOverrideUrlLoading(stays, "https://im.qq.com/page"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://im.qq.com/page", shadowOf(host).getNextStartedActivity().getDataString());
        assertFalse(host.isFinishing());
    }

    /** Back in history, settings, an app by package and its market answer, then close. */
    @Test
    public void backOtherScreensAndAppsThenClose() throws Exception {
        shadowOf(page).pushEntryToHistory("https://m.shop.example/home");
        shadowOf(page).pushEntryToHistory("https://m.shop.example/next");
        bridge.goBack();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        bridge.openSettingActivity();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SettingActivity.class.getName(), settings.intent.getComponent().getClassName());
        assertEquals(267, settings.requestCode);

        // This app is installed: it is launched by its package, and the market call answers success.
        String app = activity.getPackageName();
        bridge.goToAppByPackage("{\"packageName\":\"" + app + "\"}");
        assertEquals(app, nextStarted().getComponent().getPackageName());
        bridge.goAppMarkets("{\"packageName\":\"" + app + "\",\"callBackName\":\"onMarket\"}");
        assertEquals("0", WebBridgeTest.reply(page, "onMarket").getString("retcode"));

        bridge.onCloseClicked();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
