/*
 * Exercises WxManager and WeexLoadHelper under Robolectric; each test first calls start, which
 * grants the network-state permission and initialises ARouter before WxManager. One test turns on
 * remote debugging and checks the engine's static debug fields and the refresh broadcast. The
 * other binds a route config naming one weex bundle on a local server and waits for the
 * pre-download to write it to disk. It then checks that the memory cache keeps only the keys
 * listed in that config.
 */
package com.zaltavel.component.weex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.zaltavel.android.arouter.launcher.ARouter;
import com.zaltavel.component.basebizinterface.approuter.SafeRouter;

import org.apache.weex.WXEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** Devtools opened through the engine, bundle pre-download and the bundle memory cache. */
@RunWith(RobolectricTestRunner.class)
public class WxManagerTest {

    private static Application start() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        ARouter.init(app);
        WxManager.init(app);
        return app;
    }

    @Test
    public void openDebugPointsTheEngineAtTheServerAndReloadsPages() {
        Application app = start();
        WxManager.openDebug("ws://127.0.0.1:8088/debugProxy/native");
        assertEquals("ws://127.0.0.1:8088/debugProxy/native", WXEnvironment.sDebugServerUrl);
        assertTrue(WXEnvironment.sRemoteDebugMode);
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Only the last broadcast is checked, since others may have been sent before it.
        assertEquals("DEBUG_INSTANCE_REFRESH", sent.get(sent.size() - 1).getAction());
    }

    @Test
    public void configuredBundlesArePreDownloadedAndListedOnesCached() throws Exception {
        Application app = start();
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("bundle-home"));
        server.start();
        try {
            // The weex field is itself a JSON string inside the route config, hence the doubled
            // escaping; it enables the bundle and names its URL on the mock server.
            String weex = "{\\\"enable\\\":1,\\\"url\\\":\\\"" + server.url("/home.js") + "\\\"}";
            SafeRouter.bindRouterConfig("{\"routing_data\":[{\"key\":\"home\",\"weex\":\"" + weex + "\","
                    + "\"meta\":{\"regExpUrl\":\"leka://app/home\",\"regExp\":\"leka://app/home\",\"pageType\":\"weex\"}}],"
                    + "\"static_data\":[{\"key\":\"lx_preload\",\"arguments\":\"{\\\"enable\\\":1,\\\"preload_keys\\\":[\\\"home\\\"]}\"},"
                    + "{\"key\":\"lx_memcache\",\"arguments\":\"{\\\"enable\\\":1,\\\"cache_keys\\\":[\\\"home\\\"]}\"}]}");

            WeexLoadHelper.startPreDownload();
            File bundle = new File(WeexLoadHelper.getDir(), "home.lx");
            // The download runs in the background: this polls up to 500 times at 10 ms, about five
            // seconds, for the file, then waits 100 ms more so a file that has just appeared is
            // fully written before it is read.
            for (int i = 0; i < 500 && !bundle.exists(); i++) {
                Thread.sleep(10);
            }
            Thread.sleep(100);
            assertEquals("bundle-home", new String(Files.readAllBytes(bundle.toPath()), StandardCharsets.UTF_8));
            // One request shows the bundle was fetched exactly once.
            assertEquals(1, server.getRequestCount());
        } finally {
            server.shutdown();
        }

        WeexLxCache cache = WeexLxCache.instance();
        // initKeySet reads the cache keys from the config bound above, so put keeps home and drops
        // other, whose get then gives null.
        cache.initKeySet();
        cache.put("home", "text");
        cache.put("other", "text");
        assertEquals("text", cache.get("home"));
        assertNull(cache.get("other"));
    }
}
