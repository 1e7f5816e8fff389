/*
 * Sends a signed scene request through the IRequest provider, found by the router, to a
 * MockWebServer that FqlNetwork is pointed at. A test Account receives the session values from
 * replies. Callback waits while idling the main looper, so results posted there are delivered. The
 * tests cover the request's shape and headers, the session and server time taken from replies,
 * HTTP and business errors, refusal by NetProtectManager after repeated failures, the disk cache,
 * and the shared OkHttpClient.
 */
package com.zaltavel.component.netok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zaltavel.android.arouter.launcher.ARouter;
import com.zaltavel.component.basebizinterface.net.IOkHttpClient;
import com.zaltavel.component.baseinterface.net.BaseRequestBody;
import com.zaltavel.component.baseinterface.net.BaseResultData;
import com.zaltavel.component.baseinterface.net.NetworkException;
import com.zaltavel.component.baseinterface.net.OnNetCallBack;
import com.zaltavel.component.baseinterface.net.IRequest;
import com.zaltavel.component.baseinterface.net.UseCacheType;
import com.zaltavel.component.netok.impl.AccountImpl;
import com.zaltavel.component.netok.protect.NetProtectManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The signed scene request through the request provider, its errors, its disk cache, and the shared client. */
@RunWith(RobolectricTestRunner.class)
public class SceneRequestTest {

    /**
     * The two super arguments become the controller and action. They form the path
     * /routev2/user/info.json, and the controller is also sent in the body's system block, while
     * link is serialised into data.
     */
    public static class Body extends BaseRequestBody {
        String link;

        Body(String link) {
            super("user", "info");
            this.link = link;
        }
    }

    /**
     * name is filled from the reply's data. action and isUseCache come from BaseResultData and are
     * checked by the tests.
     */
    public static class Info extends BaseResultData {
        String name;
    }

    static class Callback extends OnNetCallBack<Info> {
        Info success;
        NetworkException failure;

        @Override
        public void onFailed(NetworkException networkException) {
            failure = networkException;
        }

        @Override
        public void onSuccess(Info info) {
            success = info;
        }

        /**
         * Up to 500 rounds of 10 ms, about 5 seconds, idling the main looper each round. On
         * timeout it simply returns with both fields null.
         */
        void await() throws InterruptedException {
            for (int i = 0; i < 500 && success == null && failure == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }

    /** Takes the session values that a reply hands to the app's account. */
    static class Account implements AccountImpl {
        String sessionId;

        @Override
        public String getSessionId(String flag) {
            return sessionId;
        }

        @Override
        public String getTokenId(String flag) {
            return null;
        }

        @Override
        public String getUid(String flag) {
            return null;
        }

        /**
         * The account object itself serves as the lock.
         */
        @Override
        public Object getSyncLock() {
            return this;
        }

        @Override
        public void setSessionId(String flag, String sessionID) {
            // This is where the reply's session_id "s1" ends up, as asserted in the first test.
            sessionId = sessionID;
        }

        @Override
        public void setTokenId(String flag, String tokenId) {
        }

        @Override
        public void setUid(String flag, String uid) {
        }

        @Override
        public void onSystemNeedLogin(String flag) {
        }

        @Override
        public void setAuthStatus(String flag, int statusCode) {
        }
    }

    /**
     * JUnit builds a new test instance for each test, so every test gets its own server.
     */
    private final MockWebServer server = new MockWebServer();
    private final Account account = new Account();

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        ARouter.init(app);
        server.start();
        // The account and base URL are set before any request. The base URL is the server root,
        // and scene paths are appended to it.
        FqlNetwork.init(app).setAccount(account).setBaseUrl(server.url("/").toString());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * The outer envelope always succeeds and carries time_stamp (seconds) and session_id in
     * system. The inner data result decides the outcome: 0 succeeds, while any other value is
     * expected to become the error code, with res_info "bad" as the message.
     */
    private static String reply(int result, String name) {
        return "{\"result\":0,\"res_info\":\"\",\"show\":1,\"system\":{\"time_stamp\":1700000000,\"session_id\":\"s1\"},"
                + "\"data\":{\"result\":" + result + ",\"res_info\":\"bad\",\"name\":\"" + name + "\"}}";
    }

    /**
     * Blocks until the callback fires or the wait times out.
     */
    private Callback request(Body body, UseCacheType type) throws InterruptedException {
        Callback callback = new Callback();
        ARouter.getInstance().navigation(IRequest.class).doScene(body, Info.class, callback, type);
        callback.await();
        return callback;
    }

    @Test
    public void sceneRequestReachesServerAndCallback() throws Exception {
        server.enqueue(new MockResponse().setBody(reply(0, "Ann")));
        FqlNetwork.setDeviceId("dev-1");
        Callback callback = request(new Body("x"), UseCacheType.DO_NOT);

        RecordedRequest request = server.takeRequest(1, TimeUnit.SECONDS);
        assertEquals("/routev2/user/info.json", request.getPath());
        assertEquals("DO_NOT", request.getHeader("UCT"));
        // The device id set before the request appears in the Cookie header as "SUTC=dev-1;".
        assertTrue(request.getHeader("Cookie").contains("SUTC=dev-1;"));
        JsonObject json = JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject();
        assertEquals("x", json.getAsJsonObject("data").get("link").getAsString());
        assertEquals("user", json.getAsJsonObject("system").get("controller").getAsString());
        assertEquals("Ann", callback.success.name);
        // action is expected to be "info", the action the body was built with.
        assertEquals("info", callback.success.action);
        assertEquals("s1", account.sessionId);
        // time_stamp 1700000000 seconds is 1700000000000 ms, and the assertion allows up to 60000
        // ms of difference.
        assertTrue(Math.abs(ARouter.getInstance().navigation(IRequest.class).getServerTime() - 1700000000000L) < 60000);
    }

    @Test
    public void errorsReachTheErrorCallback() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500));
        // An HTTP 500 must reach onFailed with error code 1008.
        assertEquals(1008, request(new Body("x"), UseCacheType.DO_NOT).failure.getErrorCode());

        // The envelope succeeds but data.result is 7, so the failure carries code 7 and the data's
        // res_info as its message.
        server.enqueue(new MockResponse().setBody(reply(7, "")));
        NetworkException dataError = request(new Body("x"), UseCacheType.DO_NOT).failure;
        assertEquals(7, dataError.getErrorCode());
        assertEquals("bad", dataError.getMessage());
    }

    @Test
    @Config(instrumentedPackages = "com.zaltavel.component.netok.protect") // its clock follows the looper's
    public void protectionRefusesAfterThreeFailuresAndAllowsAgainAfterTheBreak() throws Exception {
        // Protection open all the time (equal start and end), then three failing answers.
        NetProtectManager protect = NetProtectManager.getInstance();
        // The manager is one shared instance, so the test sets every value it relies on and resets
        // them again in finally.
        protect.onSuccess();
        protect.setNetProtectStartTime(0);
        protect.setNetProtectEndTime(0);
        protect.setOpenNetProtectFlag(true);
        try {
            for (int i = 0; i < 3; i++) {
                server.enqueue(new MockResponse().setResponseCode(500));
                assertEquals(1008, request(new Body("x"), UseCacheType.DO_NOT).failure.getErrorCode());
            }
            // The fourth request is refused with 1009 without reaching the server, so the request
            // count stays at 3.
            assertEquals(1009, request(new Body("x"), UseCacheType.DO_NOT).failure.getErrorCode());
            assertEquals(3, server.getRequestCount());

            // Once the 5-second break has passed, the next request reaches the server again.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            server.enqueue(new MockResponse().setBody(reply(0, "Ann")));
            Callback after = request(new Body("x"), UseCacheType.DO_NOT);
            // If the request fails, the failure's text becomes the assertion message.
            assertNotNull(String.valueOf(after.failure), after.success);
            // Only the request after the break reaches the server, bringing the count from 3 to 4.
            assertEquals(4, server.getRequestCount());
        } finally {
            // Closes protection again so the other tests run with it off.
            protect.setOpenNetProtectFlag(false);
            protect.onSuccess();
        }
    }

    @Test
    public void repeatedRequestIsAnsweredFromDiskCache() throws Exception {
        server.enqueue(new MockResponse().setBody(reply(0, "Bob")));
        // The same link, query characters included, is sent twice with USE_IF_EXIST.
        String link = "https://a.test/p?x=1&y=2";
        Callback first = request(new Body(link), UseCacheType.USE_IF_EXIST);
        // The first answer comes from the network, so isUseCache is false.
        assertFalse(first.success.isUseCache);

        Callback second = request(new Body(link), UseCacheType.USE_IF_EXIST);
        assertNotNull(second.success);
        assertTrue(second.success.isUseCache);
        assertEquals("Bob", second.success.name);
        // Only one request reached the server, so the second answer, with name "Bob", came from
        // the cache.
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void sharedClientFromTheProviderReachesTheServer() throws Exception {
        server.enqueue(new MockResponse().setBody("page"));
        OkHttpClient client = ARouter.getInstance().navigation(IOkHttpClient.class).getSceneClient();
        // The provider must hand out the very instance HttpManager holds, not a copy or a new
        // client.
        assertSame(HttpManager.getSceneOkHttpClient(), client);
        Response response = client.newCall(new Request.Builder().url(server.url("/page.js")).build()).execute();
        assertEquals("page", response.body().string());
    }
}
