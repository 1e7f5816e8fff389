/*
 * Loads the app config from a MockWebServer driven by BackendDispatcher and checks what
 * AppRouterManager binds from it: three home tabs titled Home, Stars and Mine, three sidebar
 * routes, one route found by url and one found by key. The network layer's base url is the server,
 * and the expected route urls are built from it too. The callback is polled while idling the main
 * looper, and a failure is recorded as the exception itself so that the class assertion reports
 * it.
 */
package com.zaltavel.component.approuter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.zaltavel.android.arouter.launcher.ARouter;
import com.zaltavel.component.basebizinterface.approuter.SidebarItem;
import com.zaltavel.component.baseinterface.net.NetworkException;
import com.zaltavel.component.baseinterface.net.OnNetCallBack;
import com.zaltavel.component.netok.FqlNetwork;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import backend.BackendDispatcher;
import okhttp3.mockwebserver.MockWebServer;

/** The app config that the backend stand-in serves is bound into the router: the home tabs and their routes. */
@RunWith(RobolectricTestRunner.class)
public class BackendAppConfigTest {

    @Test
    public void appConfigFromTheBackendGivesTheHomeTabs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Network-state permission is granted before the network layer is initialized.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        ARouter.init(app);
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new BackendDispatcher());
        server.start();
        try {
            FqlNetwork.init(app).setBaseUrl(server.url("/").toString());
            AppRouterManager.init(app);
            // Holds whichever of result or exception arrives; polling stops at the first entry.
            final List<Object> outcome = new ArrayList<>();
            AppRouterManager.getAppRouterData(new OnNetCallBack<GetAppConfigResolver>() {
                @Override
                public void onSuccess(GetAppConfigResolver result) {
                    outcome.add(result);
                }

                @Override
                public void onFailed(NetworkException e) {
                    outcome.add(e);
                }
            });
            // Up to 500 rounds of 10 ms (about 5 s); the main looper is idled each round because
            // the test thread owns it.
            for (int i = 0; i < 500 && outcome.isEmpty(); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // If onFailed ran, this fails showing the exception's class.
            assertEquals(GetAppConfigResolver.class, outcome.get(0).getClass());
            List<String> titles = new ArrayList<>();
            for (SidebarItem item : AppRouterManager.getSidebarItemList()) {
                titles.add(item.title);
            }
            assertEquals("[Home, Stars, Mine]", titles.toString());
            assertEquals(3, AppRouterManager.getSidebarRouterItemList().size());
            // Route urls carry the mock server's host, so both lookups build their expected urls
            // from server.url.
            assertNotNull(AppRouterManager.getRouterItemByUrl(server.url("/mine/index.html").toString()));
            assertEquals(server.url("/login/index.html").toString(), AppRouterManager.getRouterItemByKey("login").mUrl);
        } finally {
            server.shutdown();
        }
    }
}
