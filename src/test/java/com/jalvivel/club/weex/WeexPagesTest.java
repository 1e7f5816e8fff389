/*
 * Tests the app's Weex pages from start to render, with the router and a local MockWebServer as
 * the backend. The server starts lazily and stays shared, so other test classes call backend() for
 * their own bundle URLs. openRoutedPage() runs a fixed sequence: open a caller screen, bind a
 * route config, reset the bundle cache, dispatch a matching URL and build the screen it starts.
 * Each test then polls with waitFor(), which idles the main looper between checks, until rendering
 * or the error view shows up.
 */
package com.jalvivel.club.weex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvivel.club.R;
import com.jalvivel.club.router.WeexLauncher;
import com.zaltavel.component.approuter.AppRouterManager;
import com.zaltavel.component.weex.WeexLxCache;

import org.apache.weex.WXSDKEngine;
import org.apache.weex.WXSDKInstance;
import org.apache.weex.ui.action.BasicComponentData;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.concurrent.Callable;

import backend.BackendDispatcher;
import okhttp3.mockwebserver.MockWebServer;

/**
 * The app's start starts the engine with the "event" module and its components; a
 * router URL of page type weex opens the Weex page screen, which downloads the configured bundle
 * from the backend, checks its MD5, decodes it and renders it; the scan's URL opens a page that
 * renders its bundle by URL.
 */
@RunWith(RobolectricTestRunner.class)
public class WeexPagesTest {
    /** MD5 of stubs/backend/data/weex/demo.lx; its AES key is characters 8..23 of the name. */
    static final String DEMO_MD5 = "2dd2a2ce54992027eaef1043434573ab";
    /**
     * Used as the route's "name" field, so the page under test decodes the bundle with the key the
     * comment above describes.
     */
    private static final String DEMO_NAME = "weexpageDEMOKEY000000001page";

    /**
     * Routes bound by openRoutedPage would otherwise stay registered for the next test in the same
     * process.
     */
    @After
    public void clear() {
        AppRouterManager.deleteAll();
    }

    /**
     * Shared by every test that calls backend(), including other classes; nothing in this class
     * shuts it down.
     */
    private static MockWebServer sBackend;

    /** The address of a path on the backend stand-in, served here for these tests. */
    public static synchronized String backend(String path) throws IOException {
        // Synchronized with the null check so concurrent first calls still start a single server
        // with the dispatcher set before start().
        if (sBackend == null) {
            sBackend = new MockWebServer();
            sBackend.setDispatcher(new BackendDispatcher());
            sBackend.start();
        }
        return sBackend.url(path).toString();
    }

    /**
     * Polls up to 750 times with 20 ms sleeps, so it waits at least 15 seconds before giving up;
     * idling the main looper each time lets posted render and download callbacks run.
     */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 750 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A condition that never became true fails here, not silently after the loop.
        assertTrue(done.call());
    }

    @Test
    public void theAppStartStartsTheEngineWithTheEventModuleAndComponents() {
        // The engine is already up because Robolectric creates the Application, whose start
        // initializes it.
        assertTrue(WXSDKEngine.isInitialized());
        WXSDKInstance page = new WXSDKInstance(RuntimeEnvironment.getApplication());
        assertTrue(page.getModule("event") instanceof WXEventModule);
        // Each name must already be registered, or createComponent returns null and assertNotNull
        // fails with that type name as its message.
        String[] types = {"FqlWeexSafeEditView", "FqlWeexFloatingAds", "FqlWeexText", "WeexWebView", "LKHomeHeader", "LKPageHeader"};
        for (int i = 0; i < types.length; i++) {
            // Refs "c0" to "c5" keep each component distinct under the same "_root" parent.
            assertNotNull(types[i], page.createComponent(new BasicComponentData("c" + i, types[i], "_root")));
        }
    }

    /** The page screen that the router opens for a weex route whose bundle has this MD5. */
    static WXPageActivity openRoutedPage(String fileMd5) throws IOException {
        // Route config for the page: enabled, header shown, the bundle's download URL on the local
        // server, and the MD5 the download is checked against.
        String weex = "{\"enable\":1,\"isShowPageHeader\":1,\"name\":\"" + DEMO_NAME + "\",\"url\":\""
                + backend("weex/demo.lx") + "\",\"fileMd5\":\"" + fileMd5 + "\"}";
        // The calling screen comes first: the app's start may still change the router on the main thread.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // Downloads start only while the network state can be read.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        AppRouterManager.init(RuntimeEnvironment.getApplication());
        // The "weex" and "arguments" values are JSON held inside a string, so quote() escapes
        // them. The regExp accepts any URL containing /wx/demo.html, query included.
        assertTrue(AppRouterManager.bindRouterConfig("{\"routing_data\":[{\"key\":\"wx_demo\",\"weex\":" + quote(weex)
                + ",\"meta\":{\"regExpUrl\":\"https://m.shop.example/wx/demo.html\",\"regExp\":\"^.*/wx/demo\\\\.html.*$\","
                + "\"pageType\":\"weex\"}}],\"static_data\":[{\"key\":\"lx_memcache\",\"arguments\":"
                + quote("{\"enable\":1,\"cache_keys\":[\"wx_demo\"]}") + "}]}"));
        // The cache is reset after the config is bound, so the later cache assertion can only see
        // what this opening stored.
        WeexLxCache.instance().initKeySet();
        WeexLxCache.instance().clear();
        // The router answers true when the URL matched a route and starts the screen from home, so
        // the shadow's next started intent holds it.
        assertTrue(AppRouterManager.dispatchUrlJump(home, "https://m.shop.example/wx/demo.html?from=test", 0, null));
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(WXPageActivity.class.getName(), intent.getComponent().getClassName());
        // setup() runs create, start and resume, which kicks off the download.
        return Robolectric.buildActivity(WXPageActivity.class, intent).setup().get();
    }

    /**
     * Backslashes are escaped before quotes, so the backslashes added for quotes are not doubled:
     * {"a":1} becomes "{\"a\":1}".
     */
    private static String quote(String json) {
        return "\"" + json.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    @Test
    public void aRoutedWeexPageRendersTheDownloadedBundleAndABadMd5ShowsItsError() throws Exception {
        final WXPageActivity page = openRoutedPage(DEMO_MD5);
        // Children in the view container appear only once the engine has rendered the bundle.
        waitFor(() -> page.getWeexFragment().getViewContainer().getChildCount() > 0);
        // The decoded bundle is what the engine rendered, kept for the next opening.
        assertTrue(WeexLxCache.instance().get("wx_demo").contains("Hello from the demo bundle"));
        assertEquals("wx_demo", page.getIntent().getStringExtra("key"));

        // This MD5 differs from DEMO_MD5, so the downloaded file fails the check and nothing is
        // rendered.
        final WXPageActivity broken = openRoutedPage("00000000000000000000000000000000");
        waitFor(() -> {
            TextView error = broken.getWeexFragment().mLlWXPage.findViewById(R.id.m_Tv_ErrorInfo);
            // The error view may not be inflated yet, hence the null check before reading its text
            // for the error code.
            return error != null && error.getText().toString().contains("90050004");
        });
        assertEquals(0, broken.getWeexFragment().getViewContainer().getChildCount());
    }

    @Test
    public void theScannedUrlOpensAPageThatRendersItsBundleAndNoUrlClosesThePage() throws Exception {
        Activity scan = Robolectric.buildActivity(Activity.class).setup().get();
        // The launcher starts the URL-loading page screen for the given bundle URL from the
        // scanning screen.
        WeexLauncher.launchWeex(scan, backend("weex/demo.js"));
        Intent intent = shadowOf(scan).getNextStartedActivity();
        final WXPageLoadUrlActivity page = Robolectric.buildActivity(WXPageLoadUrlActivity.class, intent).setup().get();
        final ViewGroup container = page.findViewById(R.id.container);
        // The container gains children once the JavaScript bundle has been fetched and rendered.
        waitFor(() -> container.getChildCount() > 0);

        // Extras without the bundle's URL: nothing to render, the page closes.
        WXPageLoadUrlActivity empty = Robolectric.buildActivity(WXPageLoadUrlActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WXPageLoadUrlActivity.class).putExtra("from", "scan")).setup().get();
        // The screen finishes during create when the intent has no URL, before any rendering.
        assertTrue(empty.isFinishing());
        assertEquals("the uri is empty!", ShadowToast.getTextOfLatestToast());
    }
}
