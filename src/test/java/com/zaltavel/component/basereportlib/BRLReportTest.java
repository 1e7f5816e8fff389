/*
 * Starts the report library against a MockWebServer. Its dispatcher answers the strategy request
 * with a type-2 threshold of 3. For any other request it unpacks the compressed content field and
 * queues the decoded JSON tagged with its request path. The test waits until StrategyManager holds
 * that threshold, checks the visit upload sent after start, then sends one immediate click and
 * three pooled clicks. Every wait idles the main looper, because the library's work reaches the
 * server only when posted main-thread tasks run.
 */
package com.zaltavel.component.basereportlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.zaltavel.component.basereportlib.net.BRLNetwork;
import com.zaltavel.component.basereportlib.strategy.StrategyManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** BRL start with its strategy, and click events sent at once or pooled up to the strategy's threshold. */
@RunWith(RobolectricTestRunner.class)
public class BRLReportTest {

    /**
     * Filled on the mock server's dispatcher thread and drained on the test thread; the blocking
     * queue hands uploads between them in arrival order.
     */
    private final BlockingQueue<JSONObject> mUploads = new LinkedBlockingQueue<>();

    /** The records of the first type-2 upload that holds a record of {@code eventPos}. */
    private JSONArray uploadWith(String eventPos, long waitMs) throws Exception {
        // Loops until waitMs has passed. Each turn runs pending main-looper tasks, then waits up
        // to 50 ms for one upload. Uploads that do not match are taken off the queue and not put
        // back.
        for (long end = System.currentTimeMillis() + waitMs; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            JSONObject upload = mUploads.poll(50, TimeUnit.MILLISECONDS);
            // Only the trail-upload path counts, and anything else polled here is lost. So the
            // visit upload must be taken before the first call of this method.
            if (upload == null || !upload.getString("path").endsWith("/route0031/dataCollect/uploadComTrailEnc.json")) {
                continue;
            }
            JSONArray records = upload.getJSONObject("data").getJSONArray("record_list");
            for (int i = 0; i < records.length(); i++) {
                // optString gives an empty string for a record without event_pos, so such records
                // never match.
                if (eventPos.equals(records.getJSONObject(i).optString("event_pos"))) {
                    return records;
                }
            }
        }
        // Null means no matching upload arrived within waitMs; the pooled check relies on this to
        // show that two events are still held.
        return null;
    }

    @Test
    public void clickEventsGoOutAtOnceOrPooledUpToTheStrategyThreshold() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Default inner data for upload replies: result 0 with an empty res_info.
                String data = "{\"result\":0,\"res_info\":\"\"}";
                try {
                    // Every request body is parsed as JSON with a data object. A body that fails
                    // to parse, or to decode below, falls into the catch and gets a 500.
                    JSONObject body = new JSONObject(request.getBody().readUtf8()).getJSONObject("data");
                    if (request.getPath().endsWith("getStrategy.json")) {
                        // Strategy reply: log type 2 enabled with threshold 3. The test later
                        // reads this back as getMaxHold(2).
                        data = "{\"result\":0,\"res_info\":\"\",\"result_rows\":{\"log_report_strategy_list\":"
                                + "[{\"log_type\":2,\"report_enable\":1,\"threshold\":3}]}}";
                    } else {
                        // Upload bodies carry data.content as Base64 of gzip-compressed JSON, and
                        // both layers are undone here.
                        GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(
                                Base64.getDecoder().decode(body.getString("content"))));
                        // The request path is written into the decoded object so the waiting loops
                        // can tell upload kinds apart.
                        mUploads.add(new JSONObject(new String(in.readAllBytes(), "UTF-8"))
                                .put("path", request.getPath()));
                    }
                } catch (Exception e) {
                    return new MockResponse().setResponseCode(500);
                }
                // Every successful reply wraps the chosen data in an envelope with result 0 and an
                // empty system object.
                return new MockResponse().setBody("{\"result\":0,\"res_info\":\"\",\"system\":{},\"data\":" + data + "}");
            }
        });
        server.start();
        // Pointed at the mock server before init, so every request from start on reaches the
        // dispatcher.
        BRLNetwork.setBaseUrl(server.url("/").toString());
        BaseReportLibrary.init(RuntimeEnvironment.getApplication(), "ns", "key",
                new BaseReportLibrary.AttrBuilder().setAppChannel("test"));
        // Polls up to 100 times at 50 ms, about 5 s, until the strategy reply has been applied.
        // The assert after the loop fails if it never was.
        for (int i = 0; i < 100 && StrategyManager.getMaxHold(2) != 3; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(3, StrategyManager.getMaxHold(2));

        // Advances the main looper's clock by 3 s so that delayed tasks, the visit upload among
        // them, become due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        JSONObject visit = null;
        // Up to 100 polls; any upload other than the visit that is taken here is dropped.
        for (int i = 0; i < 100 && (visit == null || !visit.getString("path").endsWith("uploadComVisitEnc.json")); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            visit = mUploads.poll(50, TimeUnit.MILLISECONDS);
        }
        // record_type 1 and record kind user_access mark the visit. app_channel carries the value
        // given to AttrBuilder at init.
        assertEquals(1, visit.getJSONObject("data").getInt("record_type"));
        assertEquals("user_access", visit.getJSONObject("data").getJSONArray("record_list").getJSONObject(0).getString("record_kind"));
        assertEquals("test", visit.getJSONObject("public").optString("app_channel"));

        // With the flags true, false this click is expected in an upload within 5 s. Its extra
        // JSON comes back under extend_info.
        BRLReportApi.reportClickEvent("pos-now", "Now", new JSONObject().put("k", "v"), true, false);
        JSONObject record = uploadWith("pos-now", 5000).getJSONObject(0);
        assertEquals("click", record.getString("record_kind"));
        assertEquals("v", record.getJSONObject("extend_info").getString("k"));

        // With true as the last argument the clicks are pooled. After two of the threshold of 3,
        // no upload holding pos-1 appears within 500 ms.
        BRLReportApi.reportClickEvent("pos-1", "One", null, false, true);
        BRLReportApi.reportClickEvent("pos-2", "Two", null, false, true);
        assertNull(uploadWith("pos-1", 500));
        // The third pooled click reaches the threshold, so one upload holds all three records.
        BRLReportApi.reportClickEvent("pos-3", "Three", null, false, true);
        JSONArray pooled = uploadWith("pos-3", 5000);
        assertEquals(3, pooled.length());
        // Positions are compared as a set because this check does not fix the order of the
        // records.
        Set<String> positions = new HashSet<>();
        for (int i = 0; i < pooled.length(); i++) {
            positions.add(pooled.getJSONObject(i).getString("event_pos"));
        }
        assertEquals(new HashSet<>(Arrays.asList("pos-1", "pos-2", "pos-3")), positions);
        server.shutdown();
    }
}
