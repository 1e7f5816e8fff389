/*
 * Checks that an H5 page's error and statistics calls end up in the app's reporting pipelines, and
 * that debug mode shows each bridge answer in an overlay window. Errors are read by polling the
 * shared DataPool. Statistics are read from the uploads that a local MockWebServer decodes and
 * queues. The overlay is read from the shadow window manager's views. The pool and every switch a
 * test turns on (error recording and both debug flags) are static, so the @After method turns them
 * off and empties the pool before the next test.
 */
package com.jalvivel.club.web.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.jalvivel.club.feature.debug.DebugHelper;

import com.zaltavel.component.apm.config.APMConfigManager;
import com.zaltavel.component.apm.datacache.manager.DataPool;
import com.zaltavel.component.apm.datacache.model.DataReport;
import com.zaltavel.component.basereportlib.net.BRLNetwork;
import com.zaltavel.component.debugdialog.DebugDialog;
import com.zaltavel.component.debugdialog.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * An H5 page's statistics reach the behaviour records that the
 * app uploads; its error reports and the bridge's own failures reach the app's error records and,
 * in debug mode, its debug window.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportBridgeTest {

    @After
    public void clear() {
        APMConfigManager.getConfig().error.enable = false;
        DataPool.clear();
        DebugHelper.setDebugEnabled(false);
        DebugDialog.setIsDebug(false);
    }

    /** The first pooled error record that holds {@code text}. */
    private static JSONObject errorRecord(String text) throws Exception {
        // Records reach the pool off the test thread, so this polls up to 250 times, 20 ms apart,
        // for about five seconds; the list is copied each round so it can be scanned while records
        // are added, and null comes back when nothing matched.
        for (int i = 0; i < 250; i++) {
            Thread.sleep(i == 0 ? 0 : 20);
            for (DataReport report : new ArrayList<>(DataPool.getList())) {
                if (report.data.contains(text)) {
                    return new JSONObject(report.data);
                }
            }
        }
        return null;
    }

    /** The first uploaded record whose {@code key} is {@code value}, waiting for the uploads. */
    private static JSONObject record(BlockingQueue<JSONObject> uploads, List<JSONObject> records, String key,
            String value) throws Exception {
        // Records already collected are checked first, because one upload can carry several
        // records and a later lookup may be served by an earlier upload.
        for (int i = 0; i < 200; i++) {
            for (JSONObject record : records) {
                if (value.equals(record.optString(key))) {
                    return record;
                }
            }
            // Each round idles the main looper so queued report work runs, then waits up to 50 ms
            // for an upload; an empty round adds nothing, and after 200 rounds the search fails,
            // listing every record it saw.
            shadowOf(Looper.getMainLooper()).idle();
            JSONObject upload = uploads.poll(50, TimeUnit.MILLISECONDS);
            JSONArray list = upload == null ? new JSONArray() : upload.getJSONObject("data").getJSONArray("record_list");
            for (int j = 0; j < list.length(); j++) {
                records.add(list.getJSONObject(j));
            }
        }
        throw new AssertionError("no record with " + key + " " + value + " in " + records);
    }

    @Test
    public void thePagesErrorsAndTheBridgesFailuresAreRecorded() throws Exception {
        // Error recording is switched on and the pool emptied before the page opens, so only this
        // test's records are searched.
        APMConfigManager.getConfig().error.enable = true;
        DataPool.clear();
        WebView page = WebBridgeTest.systemWebView("https://m.shop.example/order");

        WebBridgeTest.bridge(page).errorReport("{\"error_type\":3,\"error_code\":4711,\"error_desc\":\"no stock\"}");
        // The page's own error report is recorded under business_id 1001, with its code and type
        // as strings.
        JSONObject pageError = errorRecord("no stock");
        // A broken call: the bridge's own failure goes to the error records through the web facade.
        WebBridgeTest.bridge(page).doThirdPartyPay("{payProvider");
        // The truncated JSON makes the pay call fail inside the bridge; that failure is recorded
        // under business_id 1000 in a record that contains 90040000.
        JSONObject bridgeError = errorRecord("90040000");

        assertEquals("1001", pageError.getString("business_id"));
        assertEquals("4711", pageError.getString("error_code"));
        assertEquals("3", pageError.getString("error_type"));
        assertNotNull(bridgeError);
        assertEquals("1000", bridgeError.getString("business_id"));
    }

    /** In debug mode each call of the page shows its answer in the app's debug window. */
    @Test
    public void inDebugModeACallShowsItsAnswerInTheDebugWindow() {
        WebView page = WebBridgeTest.systemWebView("https://m.shop.example/order");
        // As the debug confirmation turns it on.
        DebugHelper.setDebugEnabled(true);
        DebugDialog.setIsDebug(true);
        // Overlay permission is granted in the shadow settings so that the debug window can be
        // added to the window manager.
        ShadowSettings.setCanDrawOverlays(true);

        // The synchronous answer is kept to compare with the window's content.
        String answer = WebBridgeTest.bridge(page).getDeviceInfo();
        shadowOf(Looper.getMainLooper()).idle();

        WindowManager windows = (WindowManager) page.getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        // The last view held by the application's window manager is taken as the debug window; its
        // title names the bridge event class and its content is the answer text.
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews();
        View window = views.get(views.size() - 1);
        assertEquals("GetDeviceInfoEvent", ((TextView) window.findViewById(R.id.mTvTitle)).getText().toString());
        assertEquals(answer, ((TextView) window.findViewById(R.id.mTvContent)).getText().toString());
    }

    @Test
    public void thePagesStatisticsAreUploadedAsBehaviourRecords() throws Exception {
        final BlockingQueue<JSONObject> uploads = new LinkedBlockingQueue<>();
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                try {
                    // Each upload's data.content is Base64 of a gzipped JSON batch, which is
                    // decoded, unzipped and queued for record(); requests without content still
                    // get the success body, and one that fails to parse gets a 500.
                    JSONObject body = new JSONObject(request.getBody().readUtf8()).getJSONObject("data");
                    if (body.has("content")) {
                        GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(
                                Base64.getDecoder().decode(body.getString("content"))));
                        uploads.add(new JSONObject(new String(in.readAllBytes(), "UTF-8")));
                    }
                } catch (Exception e) {
                    return new MockResponse().setResponseCode(500);
                }
                return new MockResponse().setBody("{\"result\":0,\"res_info\":\"\",\"system\":{},\"data\":{\"result\":0,\"res_info\":\"\"}}");
            }
        });
        server.start();
        // BRLNetwork sends its uploads to this server.
        BRLNetwork.setBaseUrl(server.url("/").toString());
        WebView page = WebBridgeTest.systemWebView("https://m.shop.example/goods");

        // The three calls name their fields in three ways: dataReport's event_id becomes the
        // record's event_pos, unifyReport carries isc at the top level, and userBehaviorReport
        // nests isc and its flags under extra; all three ask for real-time upload.
        WebBridgeTest.bridge(page).dataReport("{\"event_id\":\"pos-buy\",\"label\":\"Goods\",\"is_realtime\":1,"
                + "\"extend_info\":{\"sku\":\"42\"}}");
        WebBridgeTest.bridge(page).unifyReport("{\"page_name\":\"Goods\",\"record_type\":\"2\",\"event_type\":\"1\","
                + "\"isc\":\"isc-unify\",\"is_realtime\":\"1\"}");
        WebBridgeTest.bridge(page).userBehaviorReport("{\"eventId\":\"pos-like\",\"eventName\":\"Like\",\"extra\":"
                + "{\"isc\":\"isc-behavior\",\"syncAppData\":\"1\",\"baseExtraData\":{\"eventType\":\"1\","
                + "\"reportType\":\"2\",\"isRealTime\":\"1\",\"title\":\"Goods\"}}}");
        List<JSONObject> records = new ArrayList<>();
        // The records are looked up one key at a time, and the list is shared so that an upload
        // read for one lookup still serves the next.
        JSONObject click = record(uploads, records, "event_pos", "pos-buy");
        JSONObject unify = record(uploads, records, "isc", "isc-unify");
        JSONObject behavior = record(uploads, records, "isc", "isc-behavior");
        server.shutdown();

        assertEquals("click", click.getString("record_kind"));
        assertEquals("42", click.getJSONObject("extend_info").getString("sku"));
        assertEquals("js_api", unify.getString("record_kind"));
        assertEquals("Goods", unify.getString("page_name"));
        assertEquals("js_api", behavior.getString("record_kind"));
        // The behaviour report's eventId is carried into extend_info as event_pos.
        assertEquals("pos-like", behavior.getJSONObject("extend_info").getString("event_pos"));
    }
}
