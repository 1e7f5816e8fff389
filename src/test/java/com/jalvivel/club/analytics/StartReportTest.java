/*
 * Checks what the report library uploads after the start's report init. A MockWebServer dispatcher
 * decodes every upload and queues its records in RECORDS, then lets BackendDispatcher answer as
 * usual. The test sends one tracked click and waits for an event upload (type 2). It then pauses
 * an activity and waits for a page-browse upload (type 1). next() advances the Robolectric clock
 * while it waits, so a timed batch can fire within a short real-time run.
 */
package com.jalvivel.club.analytics;

import static com.jalvivel.club.startup.StartReturningUserTest.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.jalvivel.club.core.statistics.umeng.StatisticEventBean;
import com.jalvivel.club.startup2.AppInitializer;
import com.jalvivel.club.statistics.EventTracker;
import com.jalvivel.club.ui.aboutus.AboutUsActivity;
import com.zaltavel.component.report.UniversalReport;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.time.Duration;
import java.util.Base64;
import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import backend.BackendDispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The start's report protocol turns page browsing on; a click that a
 * screen tracks goes out at once as an event record with its attributes; leaving a screen queues
 * its page-browse record, which goes out with the batch.
 */
@RunWith(RobolectricTestRunner.class)
public class StartReportTest {

    /** The records of each upload to the report host, decoded. */
    private static final BlockingQueue<JSONObject> RECORDS = new LinkedBlockingQueue<>();

    /** The first record of the next upload of type, the clock going on meanwhile. */
    private static JSONObject next(int type) throws Exception {
        // Runs up to 200 rounds. Each round moves the main looper's clock ten seconds, which gives
        // over half an hour of scheduled time in total. It then waits 20 ms for the server thread
        // to queue a decoded upload. Uploads of another type are taken off the queue and dropped.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            JSONObject upload = RECORDS.poll(20, TimeUnit.MILLISECONDS);
            if (upload != null && upload.getInt("record_type") == type) {
                return upload.getJSONArray("record_list").getJSONObject(0);
            }
        }
        // Returns null when no upload of that type arrived; the callers assert non-null.
        return null;
    }

    @Test
    public void clicksGoOutAtOnceAndPageBrowsesWithTheBatch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        MockWebServer server = new MockWebServer();
        // Only upload requests are inspected. Every request, uploads included, still gets
        // BackendDispatcher's normal answer, so the app sees its usual replies.
        server.setDispatcher(new BackendDispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().endsWith("/other/uploadData.json")) {
                    try {
                        // The body is JSON whose data.data_content is Base64 of a gzip stream,
                        // which in turn holds JSON with a data_list array. clone() reads a copy of
                        // the buffer, leaving the body intact for super.dispatch.
                        JSONObject body = new JSONObject(request.getBody().clone().readUtf8());
                        GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(
                                Base64.getDecoder().decode(body.getJSONObject("data").getString("data_content"))));
                        JSONArray list = new JSONObject(new String(in.readAllBytes(), "UTF-8")).getJSONArray("data_list");
                        for (int i = 0; i < list.length(); i++) {
                            RECORDS.add(list.getJSONObject(i));
                        }
                    } catch (Exception e) {
                        // A malformed upload fails loudly in the dispatcher rather than being
                        // skipped.
                        throw new IllegalStateException(e);
                    }
                }
                return super.dispatch(request);
            }
        });
        server.start();
        try {
            // The start's report init, with the network state readable (granted only now, after
            // the app's start): the report protocol turns page browsing on.
            AppInitializer.getInstance().initReport(app);
            // Config item 1 must have arrived and be marked for reporting before anything is sent.
            runUntil(() -> UniversalReport.getConfigItem(1) != null);
            assertTrue(UniversalReport.getConfigItem(1).isReport);
            // Pointed at the mock server only after the config is in place, so the uploads that
            // follow are the ones the dispatcher decodes.
            UniversalReport.setBaseUrl(server.url("/").toString());
            StatisticEventBean click = new StatisticEventBean();
            click.setEventId("E-1");
            click.setAttributes(Collections.singletonMap("href", "https://m.shop.example/a"));
            // Flagged to be sent at once; next(2) then picks up the first event upload.
            click.setImmediately(true);
            EventTracker.reportClick(app, "Home", click, false, false);
            JSONObject event = next(2);
            assertNotNull(event);
            assertEquals("E-1", event.getString("event_id"));
            assertEquals("Home", event.getString("label"));
            // The click's attribute map travels inside extend_info under the same key.
            assertEquals("https://m.shop.example/a", event.getJSONObject("extend_info").getString("href"));

            // The record waits for the batch's five minutes.
            Robolectric.buildActivity(AboutUsActivity.class).setup().pause();
            // pause() queues the page-browse record, and next(1) advances the clock until the
            // batch carrying it goes out.
            JSONObject browse = next(1);
            assertNotNull(browse);
            assertTrue(browse.toString(), browse.toString().contains("AboutUsActivity"));
        } finally {
            // Shut down in finally so that a failed assertion does not leave the server running.
            server.shutdown();
        }
    }
}
