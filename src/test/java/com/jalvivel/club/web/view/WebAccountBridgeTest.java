/*
 * Exercises the account and device calls of the page's FQL_JSBridge interface: logging in and out,
 * reading user and system data, device and push tokens, signed parameters and channel data. Before
 * each test, the app singleton gets a fixed device code and mix color and a fresh page is opened,
 * so those values show up in the answers. Login talks to a local MockWebServer whose answers are
 * rewritten to describe a logged-in user. The await helper polls the main looper for the work that
 * finishes asynchronously after a call.
 */
package com.jalvivel.club.web.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import com.jalvivel.club.common.base.AppPreferences;
import com.jalvivel.club.common.base.BaseApp;
import com.jalvivel.club.core.account.AccountManager;
import com.jalvivel.club.web.jsbridge.FQLSDKWebViewEvent;
import com.zaltavel.component.netok.FqlNetwork;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.AppRequests;
import backend.BackendDispatcher;
import cn.jpush.android.api.JPushInterface;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** A page logs the user in and out and reads the user, device, system and channel data. */
@RunWith(RobolectricTestRunner.class)
public class WebAccountBridgeTest {

    private WebView page;
    private FQLSDKWebViewEvent bridge;

    @Before
    public void openPage() {
        // The device code and mix color are set before the page opens; the device and system
        // answers, and the clearColor digest, read them back.
        BaseApp.getInstance().setDeviceUniqueCode("mc1");
        BaseApp.getInstance().setMixColor("mix1");
        page = WebBridgeTest.systemWebView("https://m.shop.example/home");
        // The interface object that the page sees as FQL_JSBridge is called directly, without
        // going through JavaScript.
        bridge = (FQLSDKWebViewEvent) shadowOf(page).getJavascriptInterface("FQL_JSBridge");
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        // Runs up to 100 rounds of a main-looper idle and a 50 ms sleep, about five seconds, then
        // asserts the condition, so a condition that is never met fails the test here.
        for (int i = 0; i < 100 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.call());
    }

    /** Login from the page, the user and system data it then reads, logout sent to the server. */
    @Test
    public void thePageLogsInReadsTheUserAndLogsOut() throws Exception {
        // The backend knows this session as logged in and names its user.
        final List<String> paths = new CopyOnWriteArrayList<>();
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new BackendDispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Paths go into a copy-on-write list because the server thread adds to it while
                // await reads it.
                paths.add(request.getPath());
                MockResponse answer = super.dispatch(request);
                // The rewrites turn the default answers into a logged-in user: flag 0 becomes 20,
                // login_satus 0 becomes 1, and a nickname and icon are filled in; the optional
                // space in each pattern matches bodies written with or without one.
                return answer.setBody(answer.getBody().readUtf8().replaceAll("\"flag\": ?0", "\"flag\":20")
                        .replaceAll("\"login_satus\": ?0", "\"login_satus\":1")
                        .replaceAll("\"nickname\": ?\"Guest\"", "\"nickname\":\"Ann\"")
                        .replaceAll("\"icon\": ?\"\"", "\"icon\":\"https://m.shop.example/ann.png\""));
            }
        });
        server.start();
        // MockWebServer serves plain HTTP here, so HTTPS is turned off before the base URL is set.
        FqlNetwork.setHttpsOn(false);
        FqlNetwork.init(RuntimeEnvironment.getApplication()).setBaseUrl(server.url("/").toString());
        AppRequests.answeredBy(server);
        AccountManager account = AccountManager.getInstance();
        // Longitude and latitude are set because they enter the clearColor digest checked below.
        AppPreferences.getInstance().setCityLongitude("113.9");
        AppPreferences.getInstance().setCityLatitude("22.5");
        try {
            bridge.onLogIn("{\"uid\":\"42\",\"token_id\":\"tok\",\"session_id\":\"ses\",\"callBackName\":\"onIn\"}");
            assertEquals("0", WebBridgeTest.reply(page, "onIn").getString("retcode"));
            assertEquals("42", account.currentUid());
            assertEquals("tok", account.currentTokenId());
            // A successful login also sets RESULT_OK on the page's activity.
            assertEquals(Activity.RESULT_OK, shadowOf((Activity) page.getContext()).getResultCode());
            // The user's profile arrives later from the server, so the test waits for the
            // rewritten nickname before reading user info.
            await(() -> "Ann".equals(account.getUserInfo().userName));

            bridge.getUserInfo("{\"callBackName\":\"onUser\"}");
            JSONObject user = WebBridgeTest.reply(page, "onUser");
            assertEquals("Ann", user.getString("nickName"));
            assertEquals(1, user.getInt("loginStatus"));

            bridge.getSystemInfo("{\"callBackName\":\"onSys\"}");
            JSONObject system = WebBridgeTest.reply(page, "onSys").getJSONObject("data");
            assertEquals("ses", system.getString("session_id"));
            assertEquals("42", system.getString("uid"));
            assertEquals("mix1", system.getString("mixColor"));
            // The digest input joins machine_code mc1, mixcolor mix1, lo 113.9 and la 22.5 with a
            // fixed suffix; %032x pads the MD5 to 32 hex digits, since BigInteger drops leading
            // zeros, and the answer is lower-cased before the comparison.
            byte[] md5 = MessageDigest.getInstance("MD5").digest(
                    "machine_codemc1mixcolormix1lo113.9la22.5v1leka_system".getBytes("UTF-8"));
            assertEquals(String.format("%032x", new BigInteger(1, md5)), system.getString("clearColor").toLowerCase());

            // Logout clears the local login at once, while the server call is only awaited.
            bridge.onLogOut();
            assertFalse(account.isLogin());
            await(() -> paths.stream().anyMatch(path -> path.contains("accountLogout")));
        } finally {
            // The server is shut down after AppRequests.awaitHandled returns, whether or not an
            // assertion failed.
            AppRequests.awaitHandled();
            server.shutdown();
        }
    }

    /** Device info, anti-fraud and push tokens, signed system params, channel data set and read. */
    @Test
    public void deviceTokensSignedParamsAndChannel() throws Exception {
        AppPreferences.getInstance().setStoreImei("imei1");
        // The sync return and the callback payload are the same JSON text.
        String sync = bridge.getDeviceInfo("{\"callBackName\":\"onDevice\"}");
        JSONObject device = WebBridgeTest.reply(page, "onDevice");
        assertEquals(sync, device.toString());
        assertEquals("mc1", device.getString("deviceId"));
        assertEquals("imei1", device.getString("mobileId"));
        assertEquals("mix1", device.getString("mixColor"));

        String token = bridge.getFraudmetrixToken("{\"callBackName\":\"onToken\"}");
        assertEquals(new JSONObject(token).getString("token"), WebBridgeTest.reply(page, "onToken").getString("token"));
        bridge.getPushToken("{\"callBackName\":\"onPush\"}");
        assertEquals(JPushInterface.getRegistrationID(RuntimeEnvironment.getApplication()),
                WebBridgeTest.reply(page, "onPush").getString("pushToken"));

        bridge.getFmSysParams("{\"data\":{\"mobile\":\"188\",\"action\":\"check\",\"extra\":{}},\"controller\":\"user\",\"callBackName\":\"onFm\"}");
        JSONObject params = WebBridgeTest.reply(page, "onFm");
        assertEquals("user", params.getString("controller"));
        // The sign starts with the data's keys and values run together, action before mobile, and
        // the empty extra object adds nothing between them; the sign itself is the failure
        // message.
        assertTrue(params.getString("sign"), params.getString("sign").startsWith("actioncheckmobile188"));

        bridge.setChannelInfo("{\"data\":{\"inviteUid\":\"u7\",\"invitationCode\":\"H5_A\",\"activityCode\":\"VIP\","
                + "\"exportCode\":\"ex4\",\"agent\":\"ag9\"},\"callBackName\":\"onSet\"}");
        assertEquals("0", WebBridgeTest.reply(page, "onSet").getString("retcode"));
        bridge.getChannelInfo("{\"callBackName\":\"onChannel\"}");
        JSONObject channel = WebBridgeTest.reply(page, "onChannel").getJSONObject("data");
        // The exportCode that was set is answered both as enterCode and as exportCode.
        assertEquals("ex4", channel.getString("enterCode"));
        assertEquals("ex4", channel.getString("exportCode"));
        assertEquals("ag9", channel.getString("agent"));
        assertEquals("VIP", channel.getString("activityCode"));
        assertEquals("H5_A", channel.getString("invitationCode"));
        assertEquals("u7", channel.getString("inviteUid"));
        // A call without data is refused.
        bridge.setChannelInfo("{\"callBackName\":\"onSetEmpty\"}");
        // Without a data object, setChannelInfo answers retcode 1.
        assertEquals("1", WebBridgeTest.reply(page, "onSetEmpty").getString("retcode"));
    }
}
