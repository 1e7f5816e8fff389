/*
 * Exercises the APM component against one shared MockWebServer whose dispatcher routes by path:
 * monitor script downloads, log file uploads, data uploads (decoded and kept in UPLOADS) and
 * config requests, with the OK body for anything else. setUp starts the server only once per JVM,
 * points APMNetwork at it and re-runs APM.init before each test. Static state such as DataPool,
 * the config and UPLOADS therefore carries across tests, so each test clears what it counts or
 * reads uploads only from an index taken beforehand. The polling helpers idle the main looper
 * between sleeps because results arrive from background threads and from work posted to the main
 * thread.
 */
package com.zaltavel.component.apm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.webkit.WebView;

import com.zaltavel.component.apm.common.net.APMNetwork;
import com.zaltavel.component.apm.config.APMConfigManager;
import com.zaltavel.component.apm.datacache.DataCacheApi;
import com.zaltavel.component.apm.log.UploadResultListener;
import com.zaltavel.component.apm.datacache.manager.DataPool;
import com.zaltavel.component.apm.datacache.model.DataReport;
import com.zaltavel.component.apm.monitor.block.BlockManager;
import com.zaltavel.component.apm.monitor.error.ErrorReport;
import com.zaltavel.component.apm.monitor.factory.DataFactory;
import com.zaltavel.component.apm.monitor.h5.ApmWebViewEvent;
import com.zaltavel.component.apm.monitor.h5.H5MonitorJsManager;
import com.zaltavel.component.apm.monitor.h5.nativewebview.ApmNativeWebChromeClient;
import com.zaltavel.component.apm.monitor.h5.nativewebview.ApmNativeWebViewClient;
import com.zaltavel.component.apm.monitor.h5.x5webview.ApmX5WebViewClient;
import com.zaltavel.component.apm.monitor.http.HttpFactory;
import com.zaltavel.component.apm.monitor.pageview.PageViewManager;
import com.zaltavel.component.apm.report.ReportApi;

import com.zaltavel.component.jsapi.AbsJsController;
import com.zaltavel.component.jsapi.web.BaseWebEventList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Base64;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Callable;
import java.util.zip.GZIPInputStream;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.robolectric.Shadows.shadowOf;

/** APM start, remote config, record cache, upload and the OkHttp monitor, against a local server. */
@RunWith(RobolectricTestRunner.class)
public class APMReportTest {

    /**
     * Success envelope returned for every path the dispatcher does not handle, including data
     * uploads after they are recorded.
     */
    static final String OK = "{\"result\":0,\"system\":{},\"data\":{\"result\":0,\"res_info\":\"ok\"}}";
    /**
     * Base config that enables error, page view, network and H5 collection; the config branch
     * replaces h5_page to add the monitor script url.
     */
    static final String CONFIG = "{\"error\":{\"enable\":1},\"page_view\":{\"enable\":1},\"network_collection\":{\"enable\":1},"
            + "\"h5_page\":{\"enable\":1}}";

    /**
     * Script body served for monitor downloads; its MD5 goes into the file name the config points
     * at, and the injection test expects it after "javascript:".
     */
    static final String MONITOR_JS = "window.apmMonitor=true;";

    /**
     * Created lazily in setUp and never shut down, so all tests share one server and its request
     * history.
     */
    private static MockWebServer sServer;
    /** Decoded upload bodies (the JSON inside data_content), in arrival order. */
    private static final List<JSONObject> UPLOADS = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        if (sServer == null) {
            sServer = new MockWebServer();
            sServer.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    // Exceptions thrown while parsing or building a reply become a 500 response.
                    try {
                        if (request.getPath().startsWith("/js/monitor_")) {
                            return new MockResponse().setBody(MONITOR_JS);
                        } else if (request.getPath().endsWith("apmUploadLogFile.json")) {
                            // The multipart body names the file, and any body not naming a.log
                            // counts as b.log; only bodies with the feedback text get retcode 0,
                            // whose domain plus src forms the url the upload listener receives.
                            String body = request.getBody().readUtf8();
                            String name = body.contains("filename=\"a.log\"") ? "a.log" : "b.log";
                            return new MockResponse().setBody(body.contains("my feedback") ? "{\"retcode\":0,\"retmsg\":\"\","
                                    + "\"domain\":\"https://files.example/\",\"src\":\"logs/" + name + "\"}" : "{\"retcode\":1}");
                        } else if (request.getPath().endsWith("apmUploadData.json")) {
                            // Upload bodies are JSON whose data.data_content is Base64 of gzipped
                            // JSON; the decoded form is kept, the sequence-number header must
                            // match APM.getSeqNo(), and the reply falls through to OK.
                            JSONObject body = new JSONObject(request.getBody().readUtf8());
                            UPLOADS.add(decode(body.getJSONObject("data").getString("data_content")));
                            assertEquals(APM.getSeqNo(), request.getHeader("fql_apm_seq_no"));
                        } else if (request.getPath().endsWith("getValueByKey.json")) {
                            // h5_page becomes an object with enable 1 and a monitor_js_url of the
                            // form /js/monitor_ plus 32 hex digits plus .js, which the first
                            // branch serves.
                            String config = new JSONObject(CONFIG).put("h5_page", new JSONObject().put("enable", 1)
                                    .put("monitor_js_url", sServer.url("/js/monitor_" + md5(MONITOR_JS) + ".js"))).toString();
                            // The config travels as a string in result_rows.value inside the usual
                            // envelope.
                            JSONObject rows = new JSONObject().put("value", config);
                            return new MockResponse().setBody(new JSONObject().put("result", 0).put("system", new JSONObject())
                                    .put("data", new JSONObject().put("result", 0).put("res_info", "").put("result_rows", rows))
                                    .toString());
                        }
                    } catch (Exception e) {
                        return new MockResponse().setResponseCode(500);
                    }
                    return new MockResponse().setBody(OK);
                }
            });
            sServer.start();
        }
        // Set before init so that the uploads init sets off reach the mock server.
        new APMNetwork().setBaseUrl(sServer.url("/").toString());
        // Runs before every test; the last three arguments are suppliers that return fixed
        // strings.
        APM.init(RuntimeEnvironment.getApplication(), "ns", "tk", "test", false, () -> "uid-1", () -> "s-1", () -> "t-1");
    }

    /**
     * Reverses the upload encoding: Base64 decode, gunzip, then parse as UTF-8 JSON; input that is
     * not Base64 or gzip throws.
     */
    static JSONObject decode(String content) throws Exception {
        GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(content)));
        return new JSONObject(new String(in.readAllBytes(), "UTF-8"));
    }

    /** The records of {@code type} in the first upload from {@code from} on that holds that type. */
    static JSONArray awaitRecords(int from, int type) throws Exception {
        // Up to 200 rounds of 50 ms (about 10 s). Each round rescans every upload from index from
        // on, so a record type may be found in a later upload than the first one present, and
        // every upload scanned must report device_system Android.
        for (int n = 0; n < 200; n++) {
            for (int u = from; u < UPLOADS.size(); u++) {
                JSONObject upload = UPLOADS.get(u);
                assertEquals("Android", upload.getJSONObject("public_data").getString("device_system"));
                JSONArray list = upload.getJSONArray("data_list");
                for (int i = 0; i < list.length(); i++) {
                    if (list.getJSONObject(i).getInt("record_type") == type) {
                        return list.getJSONObject(i).getJSONArray("record_list");
                    }
                }
            }
            // The test thread is the main looper's thread, so work posted there runs only when it
            // is idled here.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        throw new AssertionError("no upload with record type " + type + " in " + UPLOADS);
    }

    /**
     * Polls up to 100 times at 50 ms (about 5 s), idling the main looper each time, then asserts
     * the condition once more so that a timeout fails the test.
     */
    static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.call());
    }

    @Test
    public void startSendsLaunchAndInitEvent_configTurnsOnErrorAndPageRecords_cacheUploadsAsOneRequest() throws Exception {
        // Startup alone must have uploaded a type 14 record with event_id 1 and exactly one type 3
        // record.
        assertEquals("1", awaitRecords(0, 14).getJSONObject(0).getString("event_id"));
        assertEquals(1, awaitRecords(0, 3).length());
        File saved = new File(APM.getContext().getFilesDir(), "APMConfig.txt");
        // Deleting the saved file first makes the wait below show that this requestConfig wrote
        // it.
        saved.delete();
        APMConfigManager.requestConfig();
        await(() -> saved.isFile());
        assertTrue(APMConfigManager.getConfig().error.enable && APMConfigManager.getConfig().pageView.enable);

        // Both the stored rows and the in-memory pool are emptied, so the cache count of 20 below
        // is exactly one error plus 19 page views.
        DataCacheApi.deleteAll();
        DataPool.clear();
        ErrorReport.report("1000", "E1", new IllegalStateException("boom"), "ext", "biz", false);
        for (int i = 0; i < 19; i++) {
            PageViewManager.saveData("page" + i, PageViewManager.NATIVE, "Page" + i);
        }
        // Waits until all 20 are stored (the query limit of 100 is above 20) before the upload
        // starts.
        await(() -> DataCacheApi.queryDataList(100).size() == 20);
        // Index of the next upload, so only uploads made by startReportDBData are searched.
        int from = UPLOADS.size();
        ReportApi.startReportDBData();
        assertEquals("E1", awaitRecords(from, 5).getJSONObject(0).getString("error_code"));
        assertEquals(19, awaitRecords(from, 6).length());
        // Exactly one new upload: the 20 cached records go out in a single request.
        assertEquals(from + 1, UPLOADS.size());
        // After a successful upload the cache must be empty.
        await(() -> DataCacheApi.queryDataList(100).isEmpty());
    }

    @Test
    public void okHttpCallIsRecordedAndSentWhenTheAppGoesToTheBackground() throws Exception {
        DataPool.clear();
        // The listener from HttpFactory observes every call this client makes.
        OkHttpClient client = new OkHttpClient.Builder().eventListenerFactory(HttpFactory.getFactory()).build();
        APMConfigManager.requestConfig();
        // The call is made only after the fetched config has turned network collection on.
        await(() -> APMConfigManager.getConfig().network.enable);
        client.newCall(new Request.Builder().url(sServer.url("/some/api.json")).build()).execute().close();
        int from = UPLOADS.size();
        // What the app's move to the background runs (DataCacheManager's and ReportManager's listeners).
        DataFactory.flushBuffer();
        // The flush reaches the cache asynchronously, and the upload is started only once a row is
        // there.
        await(() -> !DataCacheApi.queryDataList(100).isEmpty());
        ReportApi.startReportDBData();
        // One call yields a type 12 record naming the url and a type 4 record with the 200 code
        // the mock server returned.
        assertTrue(awaitRecords(from, 12).getJSONObject(0).getString("url").contains("/some/api.json"));
        assertEquals(200, awaitRecords(from, 4).getJSONObject(0).getInt("rsp_code"));
    }
    @Test
    public void loggingInterceptorKeepsCredentialsAndBodiesOutOfTheLog() throws Exception {
        // Added as an application interceptor, so it sees the headers and body set on this
        // request.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(HttpFactory.getInterceptor()).build();
        client.newCall(new Request.Builder().url(sServer.url("/user/login.json"))
                .header("Authorization", "Bearer auth-secret-1").header("Cookie", "sid=cookie-secret-2")
                .post(RequestBody.create(MediaType.parse("application/json"), "{\"token\":\"body-secret-3\"}"))
                .build()).execute().close();
        // Every line logged under this tag must carry the app_http_log marker and must contain
        // none of the header values or the body token sent above.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("OkHttpLoggingInterceptor");
        assertFalse(logs.isEmpty());
        for (ShadowLog.LogItem item : logs) {
            assertTrue(item.msg, item.msg.contains("app_http_log"));
            for (String secret : Arrays.asList("auth-secret-1", "cookie-secret-2", "body-secret-3")) {
                assertFalse(item.msg, item.msg.contains(secret));
            }
        }
    }

    /**
     * Requests the config and waits about 5 s for h5_page to be enabled; several tests call this
     * before relying on H5 or ANR settings.
     */
    static void awaitConfig() throws Exception {
        APMConfigManager.requestConfig();
        await(() -> APMConfigManager.getConfig().h5Page.enable);
    }

    /** The pooled records of {@code type} that contain {@code text}. */
    static int pooled(int type, String text) {
        int count = 0;
        // Iterates a copy so that records added from other threads can't change the list during
        // the loop.
        for (DataReport report : new ArrayList<>(DataPool.getList())) {
            if (report.dataType == type && report.data.contains(text)) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void webViewClientsAndTheJsBridgeRecordPagesAndErrors() throws Exception {
        awaitConfig();
        DataPool.clear();
        Context activity = RuntimeEnvironment.getApplication();
        WebView webView = new WebView(activity);
        // The chrome client is created with the view before the JavaScript bridge is looked up on
        // it.
        new ApmNativeWebChromeClient(webView);
        ApmNativeWebViewClient client = new ApmNativeWebViewClient();
        client.onPageStarted(webView, "https://h5.example/page.html", null);
        client.onReceivedError(webView, -2, "host lookup", "https://h5.example/page.html");
        // The bridge object is called directly, as page script would call it, with type 2 and a
        // JSON error payload.
        Object bridge = shadowOf(webView).getJavascriptInterface(ApmWebViewEvent.INAME);
        ((ApmWebViewEvent) bridge).lxWebErrorLog(2, "{\"error_code\":\"js_1\",\"error_type\":\"js_error\","
                + "\"page_url\":\"https://h5.example/page.html\",\"error_desc\":\"undefined x\"}");

        // The second WebView class goes through its own client, which must also record the page
        // start.
        com.tencent.smtt.sdk.WebView x5View = new com.tencent.smtt.sdk.WebView(activity);
        new ApmX5WebViewClient().onPageStarted(x5View, "https://h5.example/x5.html", null);

        // Each source must add exactly one pooled record: a type 6 record for each page url and
        // type 5 records for the load error and the script error.
        await(() -> pooled(6, "page.html") == 1 && pooled(6, "x5.html") == 1
                && pooled(5, "h5_page_error") == 1 && pooled(5, "js_1") == 1);
    }

    @Test
    public void crashIsRecordedAndUploadedBeforeTheHandlerHandsOn() throws Exception {
        int from = UPLOADS.size();
        // Calls the installed default handler directly, on the test thread, with an unstarted
        // thread object; the crash must still be uploaded as a type 1 record whose stack trace
        // holds the message.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(new Thread("worker"), new IllegalStateException("crashed here"));
        JSONObject crash = awaitRecords(from, 1).getJSONObject(0);
        assertTrue(crash.getJSONObject("extend_info").getString("stack_trace").contains("crashed here"));
    }

    @Test
    public void anrWatchdogReportsAStalledMainThread() throws Exception {
        int from = UPLOADS.size();
        awaitConfig();
        // The live config object is edited to turn the watchdog on with a 300 ms threshold;
        // setBlockCheckerEnable then applies it.
        APMConfigManager.getConfig().anr.enable = true;
        APMConfigManager.getConfig().anr.threshold = 300;
        BlockManager.getInstance().setBlockCheckerEnable();
        try {
            // The test thread, which owns the main looper, sleeps without idling, which stalls the
            // main thread; this waits up to about 5 s for any new upload.
            for (int i = 0; i < 100 && UPLOADS.size() == from; i++) {
                Thread.sleep(50);
            }
            JSONObject anr = awaitRecords(from, 2).getJSONObject(0);
            assertEquals(2, anr.getInt("type"));
            // The reported block_time equals the configured threshold.
            assertEquals(300, anr.getInt("block_time"));
        } finally {
            // Turns the watchdog back off, because the config and BlockManager are shared with
            // later tests.
            APMConfigManager.getConfig().anr.enable = false;
            BlockManager.getInstance().setBlockCheckerEnable();
        }
    }
    @Test
    public void jsBridgeCallsAreLoggedByTheWovenAspect() throws Exception {
        awaitConfig();
        // A controller with no-op methods and no activity is enough for getNetInfo to run.
        AbsJsController controller = new AbsJsController() {
            @Override
            public void callJs(Object obj, String function) {
            }

            @Override
            public void loadUrl(String url) {
            }

            @Override
            public Activity getActivity() {
                return null;
            }
        };
        new BaseWebEventList(controller).getNetInfo();
        boolean logged = false;
        // The matching line is tagged with the class name and must name the js_bridge category and
        // the method called.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("BaseWebEventList")) {
            logged |= item.msg.contains("js_bridge") && item.msg.contains("methodName:getNetInfo");
        }
        assertTrue(logged);
    }
    @Test
    public void logFilesOfAFolderUploadAndTheListenerGetsTheirUrls() throws Exception {
        // Two small files in one folder; the dispatcher tells them apart by the filename in each
        // multipart body.
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "logs");
        dir.mkdirs();
        Files.write(new File(dir, "a.log").toPath(), "line a".getBytes());
        Files.write(new File(dir, "b.log").toPath(), "line b".getBytes());
        List<String> urls = new CopyOnWriteArrayList<>();
        // The feedback text must match what the dispatcher checks for; otherwise each reply
        // carries retcode 1.
        APM.uploadLogFile(new UploadResultListener() {
            @Override
            public void onSuccess(ArrayList<String> pathList) {
                urls.addAll(pathList);
            }

            @Override
            public void onFailed(Exception e) {
                urls.add("failed");
            }
        }, "my feedback", Collections.singletonList(dir));
        // Two entries are expected; because a failure adds "failed" and could also reach two,
        // containsAll below checks that both built urls are there.
        await(() -> urls.size() == 2);
        assertTrue(urls.containsAll(Arrays.asList("https://files.example/logs/a.log", "https://files.example/logs/b.log")));
    }
    @Test
    public void repeatsOfOneErrorBeyondFiveInThreeSecondsAreDropped() throws Exception {
        awaitConfig();
        // Waits past the three-second window so that earlier reports in this JVM don't count
        // toward the limit.
        Thread.sleep(3100);
        DataPool.clear();
        // Seven identical reports inside one window; exactly six must end up pooled.
        for (int i = 0; i < 7; i++) {
            ErrorReport.report("1000", "E_REPEAT", "same failure", "ext", "biz", false);
        }
        await(() -> pooled(5, "E_REPEAT") == 6);
        // A further wait shows that the seventh is not merely late.
        Thread.sleep(300);
        assertEquals(6, pooled(5, "E_REPEAT"));
    }
    /**
     * Lowercase hex MD5 of the UTF-8 text, two digits per byte, matching the file name in the
     * config's script url.
     */
    static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    @Test
    public void monitorScriptOfTheConfigIsDownloadedAndInjectedIntoPages() throws Exception {
        awaitConfig();
        // The manager downloads the script named in the config; this waits until its cached body
        // equals what the server sent.
        await(() -> MONITOR_JS.equals(H5MonitorJsManager.getInstance(APM.getContext()).getJs()));
        WebView webView = new WebView(RuntimeEnvironment.getApplication());
        // At 50% progress the chrome client loads the cached script into the view as a javascript:
        // url.
        new ApmNativeWebChromeClient(webView).onProgressChanged(webView, 50);
        assertEquals("javascript:" + MONITOR_JS, shadowOf(webView).getLastLoadedUrl());
    }
}
