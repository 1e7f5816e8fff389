/*
 * Tests a scene report end to end against a MockWebServer that answers in queued order: one
 * refusal, then two successes. report() posts the collected data, and the refusal leaves one row
 * in the AntiInfo table. onAppHomeLaunch() then sends two requests, one of which carries the
 * launch scene. After they succeed the table is empty. waitForRows() polls the table because rows
 * are written and removed off the test thread.
 */
package com.zaltavel.component.antifraud.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.zaltavel.android.arouter.launcher.ARouter;
import com.zaltavel.component.antifraud.db.info.AntiInfo;
import com.zaltavel.component.baseinterface.IBaseMap;
import com.zaltavel.component.netok.FqlNetwork;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** A scene report uploads the collected data, is kept when the send fails and resent at the home launch. */
@RunWith(RobolectricTestRunner.class)
public class AntiReportTest {

    /**
     * Both result fields are 0, so the report counts as accepted.
     */
    private static final String OK = "{\"result\":0,\"res_info\":\"\",\"data\":{\"result\":0,\"res_info\":\"ok\"}}";
    /**
     * The outer result is 0 but the inner result is 5, so the request succeeds while the report is
     * refused.
     */
    private static final String REFUSED = "{\"result\":0,\"res_info\":\"\",\"data\":{\"result\":5,\"res_info\":\"busy\"}}";

    /**
     * Up to 100 reads 50 ms apart, about 5 seconds; it returns the last read even if the count
     * never matched, for the caller's assert to catch.
     */
    private static List<AntiInfo> waitForRows(int count) throws InterruptedException {
        List<AntiInfo> rows = AntiInfo.getAll();
        for (int i = 0; i < 100 && (rows == null || rows.size() != count); i++) {
            Thread.sleep(50);
            rows = AntiInfo.getAll();
        }
        return rows;
    }

    @Test
    public void failedReportIsCachedAndResentAtHomeLaunch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The router, network permission and network client are set up before the SDK, which sends
        // through them.
        ARouter.init(app);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        FqlNetwork.init(app);
        MockWebServer server = new MockWebServer();
        // Responses are handed out in this order: the first report gets the refusal, the two
        // home-launch requests get OK.
        server.enqueue(new MockResponse().setBody(REFUSED));
        server.enqueue(new MockResponse().setBody(OK));
        server.enqueue(new MockResponse().setBody(OK));
        server.start();
        try {
            AntiSDK.initialize(app, "test", "app-key");
            // The third argument points the SDK's requests at the local server.
            AntiSDK.setOptions(false, 0, server.url("/").toString());
            // Put before reporting so the body's "uid" field has a value.
            IBaseMap.put(IBaseMap.UID, "u-1");

            // Scene 1003 with the root and steps items, so "root" must show up in the data.
            AntiSDK.report(1003, 2, Arrays.asList(AntiSDK.ITEM_ROOT, AntiSDK.ITEM_STEPS));
            RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
            assertEquals("/route1004/anti_fraud/sdk_collect/sdkDataReport.json", request.getPath());
            JSONObject body = new JSONObject(request.getBody().readUtf8()).getJSONObject("data");
            assertEquals("u-1", body.getString("uid"));
            assertEquals("app-key", body.getString("app_key"));
            // encrypt_data is read straight as JSON here, with the scene, the items and a "public"
            // block of device fields.
            JSONObject data = new JSONObject(body.getString("encrypt_data"));
            assertEquals(1003, data.getInt("scene"));
            assertTrue(data.has("root"));
            assertTrue(data.getJSONObject("public").has("device_model"));
            // The refused report is kept as one row.
            assertEquals(1, waitForRows(1).size());

            // Home launch with scene 2000 sends two requests, the launch report and the one held
            // from before.
            AntiSDK.onAppHomeLaunch(2000, false);
            String first = server.takeRequest(10, TimeUnit.SECONDS).getBody().readUtf8();
            String second = server.takeRequest(10, TimeUnit.SECONDS).getBody().readUtf8();
            // The two requests may come in either order, so their bodies are joined; the scene
            // appears escaped because it sits inside the encrypt_data string.
            assertTrue((first + second).contains("\\\"scene\\\":2000"));
            // Both sends got OK, so the held row is removed.
            assertEquals(0, waitForRows(0).size());
        } finally {
            // Removing the UID and stopping the server in finally keeps them from reaching other
            // tests even when an assertion fails.
            IBaseMap.remove(IBaseMap.UID);
            server.shutdown();
        }
    }
}
