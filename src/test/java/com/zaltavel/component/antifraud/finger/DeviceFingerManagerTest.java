/*
 * Runs the device-fingerprint flow against a MockWebServer. The first initFingerprint must check,
 * request, sync the machine code and report success off the main thread. A second call, while the
 * code is still valid, must report only a check and send no request. A new user id followed by
 * refreshFingerprint must send the request again. Callbacks are collected in a thread-safe list,
 * and a latch of two waits for the sync plus either success or failure. The first queued response
 * carries the code; the second, an empty object, answers the refresh.
 */
package com.zaltavel.component.antifraud.finger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.zaltavel.android.arouter.launcher.ARouter;
import com.zaltavel.component.antifraud.core.AntiSDK;
import com.zaltavel.component.baseinterface.IBaseMap;
import com.zaltavel.component.baseinterface.finger.IFinger;
import com.zaltavel.component.baseinterface.net.NetworkException;
import com.zaltavel.component.netok.FqlNetwork;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** The fingerprint request brings a machine code to the sync listener, off the main thread; a fresh code needs no request until another user signs in. */
@RunWith(RobolectricTestRunner.class)
public class DeviceFingerManagerTest {

    @Test
    public void machineCodeReachesTheListenersAndIsKept() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Clears the kept fingerprint item so the first call starts with no stored code.
        ReflectionHelpers.setStaticField(DeviceFingerManager.class, "sItem", null);
        ARouter.init(app);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        FqlNetwork.init(app);
        MockWebServer server = new MockWebServer();
        // Expiry one hour ahead, in seconds: for example, now/1000 = 1000 gives 4600, so the code
        // is still valid at the second call.
        long validDate = System.currentTimeMillis() / 1000 + 3600;
        server.enqueue(new MockResponse().setBody("{\"result\":0,\"res_info\":\"\",\"data\":{\"result\":0,\"res_info\":\"\","
                + "\"result_rows\":{\"valid_date\":" + validDate + ",\"mac_code\":\"M-1\",\"is_similar_valid\":1}}}"));
        server.enqueue(new MockResponse().setBody("{}"));
        server.start();
        final List<String> calls = new CopyOnWriteArrayList<>();
        // Counts the sync call and one of success or failure; onCheck and onRequest don't count
        // down.
        final CountDownLatch done = new CountDownLatch(2);
        final Thread main = Thread.currentThread();
        InitListener listener = new InitListener() {
            @Override
            public void onCheck(boolean isNeedRequest, int logicType) {
                calls.add("check " + isNeedRequest);
            }

            @Override
            public void onRequest() {
                calls.add("request");
            }

            @Override
            public void onRequestFailed(NetworkException e) {
                calls.add("failed");
                done.countDown();
            }

            @Override
            public void onRequestSuccess(String response) {
                // If this throws on the test thread, countDown is skipped and the await below
                // times out, so delivery on the main thread fails the test.
                assertNotSame(main, Thread.currentThread());
                calls.add("success " + response);
                done.countDown();
            }
        };
        try {
            AntiSDK.initialize(app, "test", "app-key");
            // Sends the SDK's requests to the mock server's root.
            AntiSDK.setOptions(false, 0, server.url("/").toString());
            DeviceFingerManager.setSyncListener(new FingerSyncListener() {
                @Override
                public void onMachineCodeSync(String machineCode) {
                    calls.add("sync " + machineCode);
                    done.countDown();
                }
            });
            DeviceFingerManager.initFingerprint(app, listener);
            // Waits up to 10 s for both countdowns; the order checks below rely on all four calls
            // having been recorded.
            assertTrue(done.await(10, TimeUnit.SECONDS));

            assertEquals("/route1004/macCode/sdkMacCodeDecision.json", server.takeRequest().getPath());
            assertEquals("check true", calls.get(0));
            assertEquals("request", calls.get(1));
            assertEquals("sync M-1", calls.get(2));
            // The success body is JSON whose macCode must equal the synced code.
            assertEquals("M-1", new JSONObject(calls.get(3).substring("success ".length())).getString("macCode"));
            assertEquals("M-1", ARouter.getInstance().navigation(IFinger.class).getMachineCode());

            calls.clear();
            DeviceFingerManager.initFingerprint(app, listener);
            // Drains the main looper so that anything posted runs before calls is read; the server
            // count must still be the single first request.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("[check false]", calls.toString());
            assertEquals(1, server.getRequestCount());

            // A different user id makes refreshFingerprint request again; this takeRequest removes
            // the second recorded request, since the first was taken above.
            IBaseMap.put(IBaseMap.UID, "u-2");
            AntiSDK.refreshFingerprint();
            assertEquals("/route1004/macCode/sdkMacCodeDecision.json", server.takeRequest(10, TimeUnit.SECONDS).getPath());
        } finally {
            // Restores the shared static state so later tests see no uid or listener from this
            // one.
            IBaseMap.remove(IBaseMap.UID);
            DeviceFingerManager.setSyncListener(null);
            server.shutdown();
        }
    }
}
