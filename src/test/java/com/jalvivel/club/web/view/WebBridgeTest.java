package com.jalvivel.club.web.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.jalvivel.club.web.jsbridge.FQLSDKWebViewEvent;
import com.zaltavel.component.approuter.AppRouterManager;
import com.zaltavel.component.jsapi.JsApiCore;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * WEB-2, WEB-4: the H5 screen's page gets FQL_JSBridge, a call's reply goes to the page's
 * callback, and the web config's domains gate the bridge and each call by the page that is loading.
 */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {

    @After
    public void clear() {
        AppRouterManager.deleteAll();
        JsApiCore.getInstance().setWhiteHost(false, null);
    }

    private static WebView systemWebView(String url) {
        // Pages load only while the network state can be read.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("url", url);
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView page = (WebView) activity.mWvCustom.getWebView().getView();
        // The page starts loading, as the system web view reports it.
        shadowOf(page).getWebViewClient().onPageStarted(page, url, null);
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    @Test
    public void aBridgeCallRepliesToThePageCallback() throws Exception {
        WebView page = systemWebView("https://m.shop.example/home");
        FQLSDKWebViewEvent bridge = (FQLSDKWebViewEvent) shadowOf(page).getJavascriptInterface("FQL_JSBridge");

        bridge.isAppInstalled("{\"packageName\":\"no.such.app\",\"callBackName\":\"onInstalled\"}");
        shadowOf(Looper.getMainLooper()).idle();

        String script = shadowOf(page).getLastEvaluatedJavascript();
        assertTrue(script, script.startsWith("onInstalled("));
        JSONObject reply = new JSONObject(script.substring("onInstalled(".length(), script.length() - 1));
        assertEquals(0, reply.getInt("isInstalled"));
    }

    @Test
    public void configuredDomainsGetTheBridgeAndOtherPagesNot() {
        AppRouterManager.init(RuntimeEnvironment.getApplication());
        assertTrue(AppRouterManager.bindRouterConfig("{\"static_data\":[{\"key\":\"web_config\",\"arguments\":"
                + "\"{\\\"jsAPIDomainWhiteList\\\":[\\\"shop.example\\\"]}\"}]}"));

        WebView allowed = systemWebView("https://m.shop.example/home");
        FQLSDKWebViewEvent bridge = (FQLSDKWebViewEvent) shadowOf(allowed).getJavascriptInterface("FQL_JSBridge");
        WebView other = systemWebView("https://other.example/home");

        assertTrue(bridge.getDeviceInfo().contains("platform"));
        assertNull(shadowOf(other).getJavascriptInterface("FQL_JSBridge"));
        // The allowed page goes on to another host: its calls are refused from then on.
        shadowOf(allowed).getWebViewClient().onPageStarted(allowed, "https://other.example/next", null);
        assertEquals("Current domain don't have the right to use this JS method !", bridge.getDeviceInfo());
    }
}
