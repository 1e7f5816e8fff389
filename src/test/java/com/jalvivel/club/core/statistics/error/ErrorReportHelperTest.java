/*
 * Drives the APM config request against a MockWebServer whose dispatcher records each request body
 * before answering. It then waits until the config turns error records on, sends one error report,
 * and polls DataPool for the record that holds its code. The config flag and the pool are static,
 * so the @After hook resets both after every test method.
 */
package com.jalvivel.club.core.statistics.error;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zaltavel.component.apm.common.net.APMNetwork;
import com.zaltavel.component.apm.config.APMConfigManager;
import com.zaltavel.component.apm.datacache.manager.DataPool;
import com.zaltavel.component.apm.datacache.model.DataReport;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.BackendDispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The APM config that the app asks for under its namespace turns error records
 * on; the app's error reports reach them through the router's LKErrorReportImpl, under the app's
 * business id, with their code, message and level.
 */
@RunWith(RobolectricTestRunner.class)
public class ErrorReportHelperTest {

    @After
    public void clear() {
        APMConfigManager.getConfig().error.enable = false;
        DataPool.clear();
    }

    @Test
    public void reportIsRecordedWithItsCodeAndLevel() throws Exception {
        // The APM config, asked for under the app's namespace, turns error records on.
        List<String> asked = new CopyOnWriteArrayList<>();
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new BackendDispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // clone() reads a copy of the body buffer, so super.dispatch still gets the full
                // body to read.
                asked.add(request.getBody().clone().readUtf8());
                return super.dispatch(request);
            }
        });
        server.start();
        new APMNetwork().setBaseUrl(server.url("/").toString());
        APMConfigManager.requestConfig();
        // Polls up to 250 times at 20 ms, about 5 s in all, because the flag may turn on only
        // after requestConfig returns; if it never does, the assert after shutdown fails.
        for (int i = 0; i < 250 && !APMConfigManager.getConfig().error.enable; i++) {
            Thread.sleep(20);
        }
        server.shutdown();
        assertTrue(APMConfigManager.getConfig().error.enable);
        assertTrue(asked.toString().contains("\"namespace\":\"leka\""));
        // Drops anything pooled while the config was fetched, so the search below sees only
        // records made after the report.
        DataPool.clear();

        // The arguments are the code, the message and the level; the assertions below read them
        // back as error_code, the message text and error_type 6.
        ErrorReportHelper.reportMessage(90001601, "startWebView error. url = leka://x", 6);

        JSONObject record = null;
        for (int i = 0; i < 250 && record == null; i++) {
            // There is no wait on the first pass, so a record pooled during the call itself is
            // found at once.
            Thread.sleep(i == 0 ? 0 : 20);
            // Records are pooled before they are written.
            for (DataReport report : new ArrayList<>(DataPool.getList())) {
                // Matches the code's digits anywhere in the raw data string and parses that entry
                // as JSON; if several match, the last one wins.
                if (report.data.contains("90001601")) {
                    record = new JSONObject(report.data);
                }
            }
        }
        assertTrue(record != null);
        // The business id comes from the app, not from the reportMessage call above.
        assertEquals("1000", record.optString("business_id"));
        assertEquals("90001601", record.optString("error_code"));
        assertEquals("6", record.optString("error_type"));
        assertTrue(record.toString(), record.toString().contains("startWebView error"));
    }
}
