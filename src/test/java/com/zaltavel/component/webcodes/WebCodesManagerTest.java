/*
 * Runs WebCodesManager.startVerification several times against one MockWebServer, each run with
 * its own reply built by reply. verify attaches an OnResultListener that records each start,
 * success or failure as a string in mEvents, then waits until a new event appears. The single test
 * walks the supplier cases in order. TX leads to the popup, and gray result 2 ends in success. AL
 * has no provider, and an unknown supplier, an empty supplier and a server error each fail with
 * their own code.
 */
package com.zaltavel.component.webcodes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.zaltavel.android.arouter.launcher.ARouter;
import com.zaltavel.component.netok.FqlNetwork;
import com.zaltavel.component.tools.MD5;
import com.zaltavel.component.webcodes.listener.OnResultListener;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The verification asks the server for its supplier and hands over to that supplier's provider. */
@RunWith(RobolectricTestRunner.class)
public class WebCodesManagerTest {
    private final List<String> mEvents = new ArrayList<>();
    /**
     * The JSON passed to the most recent onSuccess.
     */
    private JSONObject mSuccess;

    /**
     * The outer envelope always reports success; result and rows go into the inner data, which is
     * what the verification reads.
     */
    private static String reply(int result, String rows) {
        return "{\"result\":0,\"res_info\":\"\",\"show\":1,\"system\":{\"time_stamp\":1700000000},"
                + "\"data\":{\"result\":" + result + ",\"res_info\":\"\",\"result_rows\":" + rows + "}}";
    }

    private WebCodeParams verify(Activity activity, MockWebServer server, MockResponse response) throws Exception {
        server.enqueue(response);
        // Counting from the current size lets one list serve every run; the wait ends as soon as
        // this run adds any event.
        int before = mEvents.size();
        WebCodeParams params = new WebCodeParams("app1", "secret", "u9", new OnResultListener() {
            public void onStart(String mode) {
                mEvents.add("start " + mode);
            }

            public void onSuccess(String mode, JSONObject jsonObject) {
                mSuccess = jsonObject;
                mEvents.add("ok " + mode);
            }

            public void onFailed(String mode, int errorCode, String error) {
                mEvents.add("fail " + mode + " " + errorCode);
            }
        });
        new WebCodesManager().startVerification(activity, params);
        // Up to 500 rounds of 10 ms, running the main looper each time.
        for (int i = 0; i < 500 && mEvents.size() == before; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return params;
    }

    @Test
    public void supplierPicksTheProviderAndGrayOrUnknownEndsAtOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        ARouter.init(app);
        MockWebServer server = new MockWebServer();
        server.start();
        try {
            // setBaseUrl on the returned object points requests at the server, so only the path
            // needs checking.
            FqlNetwork.init(app).setBaseUrl(server.url("/").toString());
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

            WebCodeParams tx = verify(activity, server,
                    new MockResponse().setBody(reply(0, "{\"url\":\"http://127.0.0.1/c.html\",\"supplier\":\"TX\"}")));
            RecordedRequest request = server.takeRequest(1, TimeUnit.SECONDS);
            assertEquals("/route0009/captcha/register.json", request.getPath());
            JSONObject sent = new JSONObject(request.getBody().readUtf8()).getJSONObject("data");
            assertEquals("app1", sent.getString("app_id"));
            assertEquals("u9", sent.getString("user_id"));
            assertEquals("start TX", mEvents.get(0));
            assertEquals("http://127.0.0.1/c.html", tx.jsurl);
            // The timestamp in params must equal the one sent in the request, and the signature is
            // the MD5 of app id, secret and that timestamp joined, that is app1secret followed by
            // the timestamp digits.
            long timestamp = tx.jsonObject.getLong("timestamp");
            assertEquals(sent.getLong("timestamp"), timestamp);
            assertEquals(MD5.getMessageDigest("app1secret" + timestamp), tx.jsonObject.getString("signature"));
            // For TX the params are handed on, and the popup activity is started from the test
            // activity.
            assertTrue(shadowOf(activity).getNextStartedActivity().getComponent().getClassName().endsWith("VerifyPopupActivity"));

            // Result 2 ends at once as a success with mode gray and client_type app, without going
            // through any provider.
            verify(activity, server, new MockResponse().setBody(reply(2, "{\"gray_id\":\"g\"}")));
            assertEquals("ok gray", mEvents.get(mEvents.size() - 1));
            assertEquals("app", mSuccess.getString("client_type"));

            verify(activity, server, new MockResponse().setBody(reply(0, "{\"supplier\":\"AL\"}")));
            // AL keeps its mode in the failure, while the unknown and empty suppliers report an
            // empty mode, hence the two spaces.
            assertEquals("fail AL " + WebCodesEC.Code.NO_PROVIDER, mEvents.get(mEvents.size() - 1));
            verify(activity, server, new MockResponse().setBody(reply(0, "{\"supplier\":\"XX\"}")));
            assertEquals("fail  " + WebCodesEC.Code.SUPPLIER, mEvents.get(mEvents.size() - 1));
            verify(activity, server, new MockResponse().setBody(reply(0, "{\"supplier\":\"\"}")));
            assertEquals("fail  " + WebCodesEC.Code.NULL, mEvents.get(mEvents.size() - 1));
            verify(activity, server, new MockResponse().setResponseCode(500));
            // A 500 reply fails with code 1008 and an empty mode.
            assertEquals("fail  1008", mEvents.get(mEvents.size() - 1));
        } finally {
            server.shutdown();
        }
    }
}
