package cn.zenbedex.android.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.zenbedex.android.core.Collector;
import cn.zenbedex.android.core.config.AppState;
import cn.zenbedex.android.core.deviceinfo.ContextHasher;
import cn.zenbedex.android.shell.inter.FMCallback;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Init collects the device profile, posts it to the configured URL and hands on the event. */
@RunWith(RobolectricTestRunner.class)
public class FMAgentProfileTest {

    @Test
    public void profileIsPostedAndTheEventReachesTheCallback() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{}"));
        server.start();
        final String[] event = new String[1];
        final CountDownLatch done = new CountDownLatch(1);
        FMAgent.mfmCallBack = new FMCallback() {
            @Override
            public void onEvent(String value) {
                event[0] = value;
                done.countDown();
            }
        };
        AppState.primaryUrl = server.url("/profile").toString();
        try {
            FMAgent.init(RuntimeEnvironment.getApplication(), FMAgent.ENV_PRODUCTION);
            assertTrue(done.await(10, TimeUnit.SECONDS));

            RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
            assertEquals("POST", request.getMethod());
            JSONObject profile = new JSONObject(request.getBody().readUtf8());
            assertEquals(android.os.Build.MODEL, profile.getString("model"));
            assertTrue(profile.getString("session_id").length() > 0);
            assertEquals(FMAgent.mStatus, new JSONObject(event[0]).getInt("status"));
            assertEquals(event[0].length() > 0, FMAgent.onEvent(RuntimeEnvironment.getApplication()).length() > 0);
        } finally {
            FMAgent.mfmCallBack = null;
            AppState.primaryUrl = null;
            server.shutdown();
        }
    }

    @Test
    public void aLaterRunOnTheSameDeviceMatchesTheAcceptedProfile() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"\":\"\"}"));
        server.enqueue(new MockResponse().setBody("{}"));
        server.start();
        final BlockingQueue<String> events = new LinkedBlockingQueue<>();
        FMAgent.mfmCallBack = new FMCallback() {
            @Override
            public void onEvent(String value) {
                events.add(value);
            }
        };
        AppState.primaryUrl = server.url("/profile").toString();
        try {
            FMAgent.init(RuntimeEnvironment.getApplication(), FMAgent.ENV_PRODUCTION);
            assertTrue(events.poll(10, TimeUnit.SECONDS) != null);
            assertEquals(FMAgent.STATUS_SUCCESSFUL, FMAgent.mStatus);

            FMAgent.init(RuntimeEnvironment.getApplication(), FMAgent.ENV_PRODUCTION);
            assertTrue(events.poll(10, TimeUnit.SECONDS) != null);
            assertEquals(FMAgent.STATUS_FAILED, FMAgent.mStatus);
            assertTrue(ContextHasher.getInstance().isCached(Collector.PROFILE_KEY));
        } finally {
            FMAgent.mfmCallBack = null;
            AppState.primaryUrl = null;
            server.shutdown();
        }
    }
}
