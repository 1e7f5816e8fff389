/*
 * Builds PageView, a JsWebView that also implements IJsWebView, and wraps it in a WebJsController
 * and a BaseWebEventList bridge. What was loaded and registered is checked through the shadow of
 * the underlying system WebView. Scripts the bridge evaluates are captured in PageView.scripts
 * rather than run, so callbacks can be compared as strings. The JsApiCore white list and debug
 * mode are global, so each test switches them on inside try/finally and resets them afterwards.
 */
package com.zaltavel.component.webview.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.webkit.WebView;
import android.widget.ListView;

import com.tencent.smtt.sdk.ValueCallback;
import com.zaltavel.component.jsapi.IJsWebView;
import com.zaltavel.component.jsapi.JsApiCore;
import com.zaltavel.component.jsapi.JsMethodWhiteListItem;
import com.zaltavel.component.jsapi.web.BaseWebEventList;
import com.zaltavel.component.jsapi.web.WebJsController;
import com.zaltavel.component.webview.WebViewConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A page web view loads a URL, exposes the bridge and guards it. */
@RunWith(RobolectricTestRunner.class)
public class JsWebViewTest {

    /** A page web view as the app builds one: a JsWebView that is the bridge's IJsWebView. */
    static class PageView extends JsWebView implements IJsWebView {
        /**
         * Every script passed to evaluateJavascript, in call order; none of them is executed.
         */
        final List<String> scripts = new ArrayList<>();

        PageView(Activity activity) {
            super(activity);
        }

        public void evaluateJavascript(String script, ValueCallback<String> callback) {
            scripts.add(script);
        }

        public Activity getActivity() {
            // Casts the context, so a PageView must be built with an Activity.
            return (Activity) getContext();
        }
    }

    /**
     * Builds a set-up activity and grants network state permission to its application.
     */
    private static Activity online() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        return activity;
    }

    @Test
    public void loadedPageGetsTheBridgeAndTheWhitelistGuardsIt() throws Exception {
        Activity activity = online();
        PageView page = new PageView(activity);
        WebJsController controller = new WebJsController(page);
        BaseWebEventList bridge = new BaseWebEventList(controller);
        page.setWebViewEventList(bridge);
        page.loadUrl("https://m.shop.example/page.html");

        // Under Robolectric the view behind getWebView() is expected to be a system WebView, so
        // its shadow reports the loaded URL and the registered interfaces.
        WebView system = (WebView) page.getWebView().getView();
        assertEquals("https://m.shop.example/page.html", shadowOf(system).getLastLoadedUrl());
        assertSame(bridge, shadowOf(system).getJavascriptInterface(WebViewConfig.BRIDGE_NAME));
        assertTrue(system.getSettings().getJavaScriptEnabled());

        // Once the white list is on, the current URL decides which entry applies.
        controller.setCurrentUrl("https://m.shop.example/page.html");
        assertTrue(new JSONObject(bridge.getNetInfo()).has("connectState"));
        bridge.setClipBoard("{\"text\":\"t\",\"callBackName\":\"onCopied\"}");
        ShadowLooper.idleMainLooper();
        // The clipboard result comes back as a call to callBackName with result 1.
        assertEquals("onCopied({\"result\":\"1\"})", page.scripts.get(0));

        JsMethodWhiteListItem item = new JsMethodWhiteListItem();
        item.mStrDomain = "shop.example";
        // The domain's entry lists the single method number 4; from the results, getNetInfo still
        // passes, while getStateBarHeight is refused with the fixed message.
        item.jsMethodAccreditList = new ArrayList<>(Collections.singletonList(4));
        JsApiCore.getInstance().setWhiteHost(true, Collections.singletonList(item));
        try {
            assertTrue(new JSONObject(bridge.getNetInfo()).has("connectState"));
            assertEquals("Current domain don't have the right to use this JS method !", bridge.getStateBarHeight());
            // A host that is not in the white list is refused even the method allowed above.
            controller.setCurrentUrl("https://other.example/");
            assertEquals("Current domain don't have the right to use this JS method !", bridge.getNetInfo());
        } finally {
            JsApiCore.getInstance().setWhiteHost(false, null);
        }
    }

    @Test
    public void methodListOpensInDebugAndPickSendsTheSampleCall() {
        Activity activity = online();
        PageView page = new PageView(activity);
        BaseWebEventList bridge = new BaseWebEventList(new WebJsController(page));
        // Debug has to be on while showMethodList runs and the looper is idled; finally turns it
        // off again.
        JsApiCore.getInstance().setDebug(true);
        try {
            bridge.showMethodList();
            ShadowLooper.idleMainLooper();
        } finally {
            JsApiCore.getInstance().setDebug(false);
        }
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        int getNetInfo = -1;
        // Finds the list position whose item text is getNetInfo; the last match wins, and the
        // value stays -1 if none matches.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("getNetInfo".equals(list.getAdapter().getItem(i).toString())) {
                getNetInfo = i;
            }
        }
        shadowOf(list).performItemClick(getNetInfo);
        ShadowLooper.idleMainLooper();
        // The sample call arrives through loadUrl as a javascript: URL, not through
        // evaluateJavascript; scripts only serves as the failure message.
        assertTrue(page.scripts.toString(), String.valueOf(shadowOf((WebView) page.getWebView().getView()).getLastLoadedUrl())
                .startsWith("javascript:fql_js_api_selectMethod&&fql_js_api_selectMethod({\"name\":\"getNetInfo\""));
    }
}
