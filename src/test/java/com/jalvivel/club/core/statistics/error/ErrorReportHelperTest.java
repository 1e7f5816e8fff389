package com.jalvivel.club.core.statistics.error;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zaltavel.component.apm.config.APMConfigManager;
import com.zaltavel.component.apm.datacache.manager.DataPool;
import com.zaltavel.component.apm.datacache.model.DataReport;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * core-12: the app's error reports reach the APM error records through the router's
 * LKErrorReportImpl, under the app's business id, with their code, message and level.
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
        // The APM config that the server sends turns error records on.
        APMConfigManager.getConfig().error.enable = true;
        DataPool.clear();

        ErrorReportHelper.reportMessage(90001601, "startWebView error. url = leka://x", 6);

        JSONObject record = null;
        for (int i = 0; i < 250 && record == null; i++) {
            Thread.sleep(i == 0 ? 0 : 20);
            // Records are pooled before they are written.
            for (DataReport report : new ArrayList<>(DataPool.getList())) {
                if (report.data.contains("90001601")) {
                    record = new JSONObject(report.data);
                }
            }
        }
        assertTrue(record != null);
        assertEquals("1000", record.optString("business_id"));
        assertEquals("90001601", record.optString("error_code"));
        assertEquals("6", record.optString("error_type"));
        assertTrue(record.toString(), record.toString().contains("startWebView error"));
    }
}
