/*
 * Robolectric tests for the H5 screen's JavaScript bridge, plus static helpers that the other
 * bridge tests reuse. systemWebView builds a WebViewActivity for a URL, fires the page-start
 * callback and drains the main looper, leaving the page as a real load would. bridge fetches the
 * object registered as FQL_JSBridge. reply polls the last evaluated script until it calls the
 * named callback, then parses that call's JSON argument. The @After hook resets the router config
 * and the JsApiCore host list, because both are process-wide.
 */
package com.jalvivel.club.web.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The H5 screen's page gets FQL_JSBridge, a call's reply goes to the page's
 * callback, and the web config's domains gate the bridge and each call by the page that is loading.
 */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {

    @After
    public void clear() {
        // Both the router config and the host whitelist live in singletons, so a domain list bound
        // in one test would otherwise gate the bridge in every later test.
        AppRouterManager.deleteAll();
        JsApiCore.getInstance().setWhiteHost(false, null);
    }

    /**
     * Returns the system WebView inside a freshly created WebViewActivity for url, already past
     * page start; the view is reached through the activity's mWvCustom wrapper.
     */
    public static WebView systemWebView(String url) {
        // Pages load only while the network state can be read.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("url", url);
        // setup() drives the activity through create, start and resume, so the web view exists and
        // its bridge can be registered.
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView page = (WebView) activity.mWvCustom.getWebView().getView();
        // The page starts loading, as the system web view reports it.
        shadowOf(page).getWebViewClient().onPageStarted(page, url, null);
        // Idling runs what onPageStarted posted to the main thread before the page is handed back.
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    /**
     * Returns null when the page was not given the bridge, as for a host outside a configured
     * whitelist.
     */
    public static FQLSDKWebViewEvent bridge(WebView page) {
        return (FQLSDKWebViewEvent) shadowOf(page).getJavascriptInterface("FQL_JSBridge");
    }

    /** The page's latest reply to callBackName, waiting for work that ends on other threads. */
    public static JSONObject reply(WebView page, String callBackName) throws Exception {
        String script = null;
        // Up to 100 rounds: each one drains the main looper, reads the last script and sleeps 50
        // ms after the first round, about 5 s at most. The loop stops once the last script begins
        // with callBackName followed by "(". Only the latest script is kept, so callers read each
        // reply before making the next call that replies.
        for (int i = 0; i < 100 && (script == null || !script.startsWith(callBackName + "(")); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            script = shadowOf(page).getLastEvaluatedJavascript();
            // The first round does not sleep, so a reply already posted is picked up at once.
            Thread.sleep(i == 0 ? 0 : 50);
        }
        // On timeout the failure message is the last script seen, or null.
        assertTrue(script, script != null && script.startsWith(callBackName + "("));
        // Drops the name, the "(" and the final character, leaving the argument:
        // onInstalled({"isInstalled":0}) gives {"isInstalled":0}. It relies on the script ending
        // in ")" around a single JSON object.
        return new JSONObject(script.substring(callBackName.length() + 1, script.length() - 1));
    }

    @Test
    public void aBridgeCallRepliesToThePageCallback() throws Exception {
        WebView page = systemWebView("https://m.shop.example/home");
        FQLSDKWebViewEvent bridge = (FQLSDKWebViewEvent) shadowOf(page).getJavascriptInterface("FQL_JSBridge");

        // This package is not installed in Robolectric's package manager, so isInstalled comes
        // back 0.
        bridge.isAppInstalled("{\"packageName\":\"no.such.app\",\"callBackName\":\"onInstalled\"}");

        assertEquals(0, reply(page, "onInstalled").getInt("isInstalled"));
    }

    /** Settings open; pay and card scan that can't start reply once with their error. */
    @Test
    public void settingsOpenAndPayOrScanThatCannotStartReplyTheirError() throws Exception {
        WebView page = systemWebView("https://m.shop.example/home");
        FQLSDKWebViewEvent bridge = (FQLSDKWebViewEvent) shadowOf(page).getJavascriptInterface("FQL_JSBridge");
        Activity activity = (Activity) page.getContext();

        bridge.openAppSystemSettings();
        // The settings intent is started from a posted task, so the looper must be drained before
        // getNextStartedActivity can see it.
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());

        // No WeChat on this machine: the pay can't be launched.
        bridge.doWxPay("{\"appid\":\"wx1\",\"prepayid\":\"p1\",\"callBackName\":\"onPaid\"}");
        assertEquals("-1", reply(page, "onPaid").getString("retcode"));

        // The scanner's library is not configured, so it can't load.
        bridge.startBankCardRecognize("{\"callBackName\":\"onCard\",\"callBackType\":0}");
        JSONObject card = reply(page, "onCard");
        assertEquals("10", card.getString("retcode"));
        assertEquals("90003403", card.getString("errcode"));
    }

    /** The page shows the safe keyboard for an input, and a later call for it hides it. */
    @Test
    public void aLaterSafeKeyboardCallForTheSameInputHidesIt() {
        WebView page = systemWebView("https://m.shop.example/home");
        FQLSDKWebViewEvent bridge = (FQLSDKWebViewEvent) shadowOf(page).getJavascriptInterface("FQL_JSBridge");
        // One template serves both calls; only is_show differs, "1" showing the keyboard for input
        // pwd and "0" hiding it.
        String call = "{\"is_show\":\"%s\",\"inputId\":\"pwd\",\"inputType\":\"0\",\"callBackName\":\"onKey\"}";

        bridge.setSafeKeyboard(String.format(call, "1"));
        shadowOf(Looper.getMainLooper()).idle();
        // The keyboard is a Dialog, and the same instance is checked again after the second call.
        Dialog keyboard = ShadowDialog.getLatestDialog();
        assertTrue(keyboard.isShowing());

        bridge.setSafeKeyboard(String.format(call, "0"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(keyboard.isShowing());
    }

    /** Back from the app settings opened for location, the page gets the location status. */
    @Test
    public void locationStatusAfterTheSettingsTheDialogOpened() throws Exception {
        WebView page = systemWebView("https://m.shop.example/home");
        FQLSDKWebViewEvent bridge = (FQLSDKWebViewEvent) shadowOf(page).getJavascriptInterface("FQL_JSBridge");
        Activity activity = (Activity) page.getContext();

        // With location not yet granted, the call shows a dialog whose positive button opens the
        // app settings for a result.
        bridge.selectAuthorityStatus("{\"operation\":\"1\",\"name\":\"locate\",\"isApply\":\"0\",\"callBackName\":\"onAuth\"}");
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(com.jalvivel.club.R.id.mTvPositive).performClick();
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        // Granting before the result returns stands for the user turning location on there; the
        // bridge still answers on RESULT_CANCELED, reading the permission again, so isOn is 1.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);

        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals(1, reply(page, "onAuth").getJSONObject("data").getInt("isOn"));
    }

    @Test
    public void configuredDomainsGetTheBridgeAndOtherPagesNot() {
        AppRouterManager.init(RuntimeEnvironment.getApplication());
        // The arguments of web_config are themselves a JSON string, hence the double escaping. Its
        // jsAPIDomainWhiteList holds shop.example, which here admits m.shop.example but not
        // other.example.
        assertTrue(AppRouterManager.bindRouterConfig("{\"static_data\":[{\"key\":\"web_config\",\"arguments\":"
                + "\"{\\\"jsAPIDomainWhiteList\\\":[\\\"shop.example\\\"]}\"}]}"));

        WebView allowed = systemWebView("https://m.shop.example/home");
        FQLSDKWebViewEvent bridge = (FQLSDKWebViewEvent) shadowOf(allowed).getJavascriptInterface("FQL_JSBridge");
        // Built after the config is bound, so this page's start is checked against the list and
        // gets no bridge.
        WebView other = systemWebView("https://other.example/home");

        assertTrue(bridge.getDeviceInfo().contains("platform"));
        assertNull(shadowOf(other).getJavascriptInterface("FQL_JSBridge"));
        // The allowed page goes on to another host: its calls are refused from then on.
        shadowOf(allowed).getWebViewClient().onPageStarted(allowed, "https://other.example/next", null);
        // The bridge object stays registered; refusal shows as this fixed message returned in
        // place of the device info.
        assertEquals("Current domain don't have the right to use this JS method !", bridge.getDeviceInfo());
    }
}
