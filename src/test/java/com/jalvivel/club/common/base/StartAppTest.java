/*
 * Checks what the manifest's BaseApp leaves in place once Robolectric has run its start: the
 * process singletons, the channel, the ARouter providers and the network base. It then uses the
 * face-data upload hook the start registered and reads the uploaded file back. The last test makes
 * a MockWebServer open fault protection and checks that failures lead to a request being refused
 * before it is sent. Afterwards it switches protection off.
 */
package com.jalvivel.club.common.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.jalvivel.club.startup.StartReturningUserTest.runUntil;

import android.Manifest;

import com.jalvivel.club.common.tools.HttpsSwitch;
import com.zaltavel.android.arouter.launcher.ARouter;
import com.zaltavel.component.baseinterface.image.IImageLoad;
import com.zaltavel.component.baseinterface.log.IAppLog;
import com.zaltavel.component.baseinterface.net.NetworkException;
import com.zaltavel.component.baseinterface.net.OnNetCallBack;
import com.zaltavel.component.facemanager.FaceRecognizeManager;
import com.zaltavel.component.facemanager.listener.UploadResultListener;
import com.zaltavel.component.netok.BaseEntity;
import com.zaltavel.component.netok.FqlNetwork;
import com.zaltavel.component.netok.HttpManager;
import com.zaltavel.component.netok.protect.NetProtectManager;
import com.zaltavel.component.netok.protect.NetProtectResolver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import backend.BackendDispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Robolectric creates the manifest's BaseApp, whose
 * start sequence leaves the process state, the providers (the face data upload hook among them) and
 * the network (with its fault protection) set up before the first activity.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    @Test
    public void theApplicationStartsTheComponents() {
        // The Application that Robolectric built must be the same object as BaseApp's static
        // instance and sContext.
        BaseApp app = (BaseApp) RuntimeEnvironment.getApplication();
        assertSame(app, BaseApp.getInstance());
        assertSame(app, BaseApp.sContext);
        // LK_CHANNEL "official_0" in the manifest
        assertEquals("official", app.getChannelName());
        assertEquals(0, app.getChannel());
        // The log and image-loading providers must already be registered with ARouter when the
        // start finishes.
        assertNotNull(ARouter.getInstance().navigation(IAppLog.class));
        assertNotNull(ARouter.getInstance().navigation(IImageLoad.class));
        // A release build keeps the gateway on https; the setting points it at this machine.
        String backend = System.getProperty("backend.url");
        // backend.url is a system property of the test run. Both the https switch's first URL and
        // FqlNetwork's base must equal it.
        assertEquals(backend, HttpsSwitch.getUrl(0));
        assertEquals(backend, FqlNetwork.getBaseUrl());
        assertEquals(app, FqlNetwork.getContext());
    }

    /**
     * Face data that the liveness flow hands to the app's upload hook goes to the upload
     * host as a file, and the listener gets the address where the host gives it back.
     */
    @Test
    public void faceDataIsUploadedAndItsAddressAnswered() throws Exception {
        AtomicReference<String> answer = new AtomicReference<>();
        // The hook is the one the start registered. Its listener gets either the returned address
        // or a failure code with its message.
        FaceRecognizeManager.getUploadInterface().upload("face-data", new UploadResultListener() {
            public void onSuccess(String requestId) {
                answer.set(requestId);
            }

            public void onFailed(int code, String msg) {
                answer.set(code + " " + msg);
            }
        });
        runUntil(() -> answer.get() != null);

        // The answer must be an address under the backend's upload path, and fetching it must
        // return the same bytes that were uploaded.
        assertTrue(answer.get(), answer.get().startsWith(System.getProperty("backend.url") + "upload/"));
        try (Response file = new OkHttpClient().newCall(new Request.Builder().url(answer.get()).build()).execute()) {
            assertEquals("face-data", file.body().string());
        }
    }

    /**
     * The app keeps the fault-protection config that the server sends; once it opens
     * protection, three failed requests make the fourth fail with 1009 before it reaches the server.
     */
    @Test
    public void protectionOpenedByTheServerStopsRequestsAfterThreeFailures() throws Exception {
        BaseApp app = (BaseApp) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        // The stand-in's config with protection open, then a failing server.
        AtomicInteger answered = new AtomicInteger();
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new BackendDispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Only the first request, the protection config, gets the backend's normal answer
                // with the flag switched on. Every later request gets a 500.
                if (answered.getAndIncrement() > 0) {
                    return new MockResponse().setResponseCode(500);
                }
                MockResponse open = super.dispatch(request);
                // readUtf8 drains the original body, so setBody replaces it with the edited text.
                return open.setBody(open.getBody().readUtf8().replace("\"isOpenFaultProtection\":\"0\"", "\"isOpenFaultProtection\":\"1\""));
            }
        });
        server.start();
        try {
            FqlNetwork.init(app).setBaseUrl(server.url("/").toString());
            // init fetches the protection config from this server, and runUntil waits until
            // FqlNetwork reports the flag as open.
            NetProtectManager.getInstance().init();
            runUntil(FqlNetwork::getOpenFaultProtectionFlag);
            // The start's own requests may still end meanwhile, and a success among them starts
            // the count again: requests go on until one is refused.
            List<Integer> codes = new CopyOnWriteArrayList<>();
            // Sends at most eight requests, one at a time, and stops at the first one refused with
            // 1009.
            for (int i = 1; i <= 8 && !codes.contains(1009); i++) {
                HttpManager.doScene(new BaseEntity<NetProtectResolver>(new OnNetCallBack<NetProtectResolver>() {
                    @Override
                    public void onSuccess(NetProtectResolver data) {
                    }

                    @Override
                    public void onFailed(NetworkException e) {
                        codes.add(e.getErrorCode());
                    }
                }, new NetProtectManager.NetProtect(), null) {
                });
                // A final copy of i for the lambda. Each request must report its failure before
                // the next is sent, which keeps codes in sending order.
                int sent = i;
                runUntil(() -> codes.size() == sent);
            }
            // Example: codes of [1008, 1008, 1008, 1009] give refused = 3, three failures just
            // before it and four server requests (the config plus three).
            int refused = codes.indexOf(1009);
            assertTrue(codes.toString(), refused >= 3);
            assertEquals("[1008, 1008, 1008]", codes.subList(refused - 3, refused).toString());
            // All but the refused one reached the server, after the config.
            assertEquals(refused + 1, server.getRequestCount());
        } finally {
            // Protection is switched off in finally so that the flag does not stay set for later
            // tests.
            NetProtectManager.getInstance().setOpenNetProtectFlag(false);
            server.shutdown();
        }
    }
}
