/*
 * Drives UniversalReport against one MockWebServer that every test in the class shares. On the
 * upload path the dispatcher Base64-decodes and gunzips data_content and queues its data_list in
 * UPLOADS. Every other path gets a config that lists type 1, and every request gets a 500 while
 * sServerDown is set. Each setUp points UniversalReport at the server, initializes it and empties
 * UPLOADS. nextUpload then pumps the main looper while it polls that queue, so tests see uploads
 * in arrival order.
 */
package com.zaltavel.component.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.zaltavel.android.arouter.launcher.ARouter;
import com.zaltavel.component.baseinterface.report.ReportCallback;
import com.zaltavel.component.baseinterface.report.SafeReport;
import com.zaltavel.component.event.EventReport;
import com.zaltavel.component.netok.FqlNetwork;
import com.zaltavel.component.report.db.ReportInfo;
import com.zaltavel.component.report.http.ReportConfigItem;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.time.Duration;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** UniversalReport's config and batching, and SafeReport and EventReport reaching it, against a local server. */
@RunWith(RobolectricTestRunner.class)
public class UniversalReportTest {

    /**
     * Static, so the server is created and started once and later tests reuse it; nothing here
     * shuts it down.
     */
    private static MockWebServer sServer;
    /** The data_list of each upload, decoded. */
    private static final BlockingQueue<JSONArray> UPLOADS = new LinkedBlockingQueue<>();
    /**
     * Volatile because the dispatcher reads it on the server's thread while the test thread writes
     * it.
     */
    private static volatile boolean sServerDown;
    private Map<Integer, ReportConfigItem> mConfig;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        ARouter.init(app);
        FqlNetwork.init(app);
        if (sServer == null) {
            sServer = new MockWebServer();
            sServer.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    String result = "{\"result\":0,\"res_info\":\"\"}";
                    try {
                        // Every request body is read as a JSON object with a data member; a body
                        // that does not parse falls into the catch and gets a 500.
                        JSONObject data = new JSONObject(request.getBody().readUtf8()).getJSONObject("data");
                        if (sServerDown) {
                            // This check comes after parsing, so a malformed body still gets a 500
                            // through the catch, whether or not the server is down.
                            return new MockResponse().setResponseCode(500);
                        } else if (request.getPath().endsWith("/other/uploadData.json")) {
                            GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(
                                    Base64.getDecoder().decode(data.getString("data_content"))));
                            UPLOADS.add(new JSONObject(new String(in.readAllBytes(), "UTF-8")).getJSONArray("data_list"));
                        } else {
                            // The config reply lists type 1 with max_cnt 5 and interval_value 30;
                            // the first test expects these to arrive as maxCount 5 and an interval
                            // of 30000 ms.
                            result = "{\"result\":0,\"res_info\":\"\",\"result_rows\":{\"category_list\":"
                                    + "[{\"type\":1,\"flag\":1,\"max_cnt\":5,\"interval_type\":2,\"interval_value\":30}]}}";
                        }
                    } catch (Exception e) {
                        return new MockResponse().setResponseCode(500);
                    }
                    // Both successful branches wrap their result in the same envelope, with the
                    // inner data holding the result object.
                    return new MockResponse().setBody("{\"result\":0,\"res_info\":\"\",\"system\":{},\"data\":" + result + "}");
                }
            });
            sServer.start();
        }
        UniversalReport.setBaseUrl(sServer.url("/").toString());
        // Runs in every setUp, with the same arguments that the last test later passes to
        // DispatchThread.
        UniversalReport.initialize(app, 200, 120000, 120000);
        UPLOADS.clear();
    }

    /**
     * Builds one JSON object per name, each holding only a name member, for use as a record list.
     */
    static JSONArray records(String... names) throws Exception {
        JSONArray array = new JSONArray();
        for (String name : names) {
            array.put(new JSONObject().put("name", name));
        }
        return array;
    }

    /** The next upload's records of {@code type}. */
    static JSONArray nextUpload(int type, long waitMs) throws Exception {
        JSONArray list = null;
        // Until waitMs has passed, each round runs the main looper and then waits up to 50 ms for
        // an upload, so a null return means nothing arrived in time.
        for (long end = System.currentTimeMillis() + waitMs; list == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            list = UPLOADS.poll(50, TimeUnit.MILLISECONDS);
        }
        if (list == null) {
            return null;
        }
        // Each upload must carry exactly one record type of the expected value; only its
        // record_list is returned.
        assertEquals(1, list.length());
        assertEquals(type, list.getJSONObject(0).getInt("record_type"));
        return list.getJSONObject(0).getJSONArray("record_list");
    }

    @Test
    public void configReachesTheListener() throws Exception {
        UniversalReport.addConfigListener(map -> mConfig = map);
        // Up to 100 rounds of 50 ms, about five seconds, for the config request to be answered and
        // delivered on the main looper.
        for (int i = 0; i < 100 && mConfig == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(mConfig);
        assertEquals(5, mConfig.get(1).maxCount);
        assertEquals(30000L, mConfig.get(1).interval);
    }

    @Test
    public void recordsWaitForTheBatchCountOrTheDelay() throws Exception {
        // The test treats the fourth argument as the batch count. With 2, record a alone is still
        // held after the 500 ms wait, and b completes the batch, which arrives as a then b in
        // offer order.
        UniversalReport.offer(new ReportWrapper(1, records("a"), null, 2, 60000L, false));
        assertNull(nextUpload(1, 500));
        UniversalReport.offer(new ReportWrapper(1, records("b"), null, 2, 60000L, false));
        JSONArray batch = nextUpload(1, 5000);
        assertEquals("a", batch.getJSONObject(0).getString("name"));
        assertEquals("b", batch.getJSONObject(1).getString("name"));

        // A count of 10 cannot be reached with one record, so c goes out only after the main
        // looper is advanced by the 800 ms delay passed here.
        UniversalReport.offer(new ReportWrapper(1, records("c"), null, 10, 800L, true));
        assertNull(nextUpload(1, 300));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertEquals("c", nextUpload(1, 5000).getJSONObject(0).getString("name"));

        // offerIndependent with type 4 and a count of 10 still arrives within the wait, with no
        // second record and no clock advance.
        UniversalReport.offerIndependent(new ReportWrapper(4, records("d"), null, 10, 60000L));
        assertEquals("d", nextUpload(4, 5000).getJSONObject(0).getString("name"));
    }

    @Test
    public void safeReportAndEventReportReachUniversalReport() throws Exception {
        final boolean[] sent = new boolean[1];
        // The arguments after the records are zero, zero and false. The callback sets sent, which
        // the test waits for on its own thread once the upload has been seen.
        SafeReport.report(3, records("s"), 0, 0L, false, new ReportCallback() {
            @Override
            public void onSuccess() {
                sent[0] = true;
            }

            @Override
            public void onFailed(Throwable e) {
            }
        });
        assertEquals("s", nextUpload(3, 5000).getJSONObject(0).getString("name"));
        // Waits up to about two seconds, 100 rounds of 20 ms, without running the main looper.
        for (int i = 0; i < 100 && !sent[0]; i++) {
            Thread.sleep(20);
        }
        assertTrue(sent[0]);

        // The event has to arrive as record type 2, carrying its event_id and the JSON object
        // under extend_info.
        EventReport.offer("e1", "label", new JSONObject().put("k", "v"), true, false);
        JSONObject event = nextUpload(2, 5000).getJSONObject(0);
        assertEquals("e1", event.getString("event_id"));
        assertEquals("v", event.getJSONObject("extend_info").getString("k"));
    }
    @Test
    public void backedUpRecordsThatFailedToUploadAreSentAtTheNextStart() throws Exception {
        // From here every request gets a 500, so the type 7 record, offered with count 0 and delay
        // 0, fails to upload and must remain as a ReportInfo row.
        sServerDown = true;
        try {
            UniversalReport.offer(new ReportWrapper(7, records("kept"), null, 0, 0L, true));
            for (int i = 0; i < 100 && !hasBackup("kept"); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // Checks that the row is still present 300 ms later, not only at the moment it first
            // appeared.
            Thread.sleep(300);
            assertTrue(hasBackup("kept"));
        } finally {
            sServerDown = false;
        }
        // A new DispatchThread with the same arguments as initialize plays the next start;
        // reportOldAndSchedule(0) sends the stored rows.
        new DispatchThread(RuntimeEnvironment.getApplication(), 200, 120000, 120000).reportOldAndSchedule(0);
        JSONArray upload = null;
        // Uploads that do not contain the record are dropped until one does, for up to 100 polls
        // of 50 ms.
        for (int i = 0; i < 100 && (upload == null || !upload.toString().contains("kept")); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            upload = UPLOADS.poll(50, TimeUnit.MILLISECONDS);
        }
        assertTrue(upload.toString().contains("{\"record_type\":7,\"record_list\":[{\"name\":\"kept\"}]}"));
        // After the successful upload the row is expected to be deleted; this is checked for up to
        // about five seconds.
        for (int i = 0; i < 100 && hasBackup("kept"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(hasBackup("kept"));
    }

    /**
     * Scans every stored ReportInfo for data that contains the name; it is a substring match, so
     * any stored text holding the name counts.
     */
    private static boolean hasBackup(String name) {
        for (ReportInfo info : ReportInfo.getAll()) {
            if (info.getData().contains(name)) {
                return true;
            }
        }
        return false;
    }
}
