/*
 * Points the anti-fraud base URL at a local MockWebServer, runs the report event with scene 1020,
 * data type 11 and step 0, and inspects the single request it sends. The static base URL and the
 * stored uid are global, so the finally block restores both and shuts the server down whatever the
 * outcome.
 */
package com.jalvivel.club.web.calback;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import com.jalvivel.club.flutter.ActivityJsController;
import com.zaltavel.component.antifraud.core.AntiConstants;
import com.zaltavel.component.baseinterface.IBaseMap;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** A page's anti-fraud report step uploads its scene's data of the given type. */
@RunWith(RobolectricTestRunner.class)
public class UnifyReportAntiDataEventTest {

    @Test
    public void theReportStepUploadsTheScene() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        MockWebServer server = new MockWebServer();
        // One canned success response, enough for the single upload.
        server.enqueue(new MockResponse().setBody("{\"result\":0,\"res_info\":\"\",\"data\":{\"result\":0}}"));
        server.start();
        String baseUrl = AntiConstants.BASE_URL;
        try {
            AntiConstants.BASE_URL = server.url("/").toString();
            IBaseMap.put(IBaseMap.UID, "u-7");

            new UnifyReportAntiDataEvent(new ActivityJsController(activity))
                    .json("{\"scene_type\":\"1020\",\"data_type\":\"11\",\"step_type\":\"0\"}").execute();
            // Waits up to 10 s because the upload may not run on the test thread; on timeout this
            // returns null and the next line throws.
            RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);

            assertEquals("/route1004/anti_fraud/sdk_collect/sdkDataReport.json", request.getPath());
            // The body's data object holds encrypt_data as a JSON string, so it is parsed a second
            // time.
            JSONObject body = new JSONObject(request.getBody().readUtf8()).getJSONObject("data");
            JSONObject data = new JSONObject(body.getString("encrypt_data"));
            // The scene and type were sent as strings ("1020", "11") and must come back as these
            // numbers.
            assertEquals(1020, data.getInt("scene"));
            assertEquals(11, data.getInt("type"));
        } finally {
            AntiConstants.BASE_URL = baseUrl;
            IBaseMap.remove(IBaseMap.UID);
            server.shutdown();
        }
    }
}
