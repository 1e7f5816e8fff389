/*
 * Queues two server replies. The first picks verify type face, with biz token b-1 and upload mode
 * DIRECT; the second answers the verify call with a request_time. After startRecognize, the test
 * reads the first request to check the scene and the offered verify types. It then idles the main
 * looper until the listener has seen two events. Finally it reads the verify request and checks
 * that the token, the order id and the capture data went into it.
 */
package com.zaltavel.component.facemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.zaltavel.android.arouter.launcher.ARouter;
import com.zaltavel.component.facemanager.listener.OnFaceResultListener;
import com.zaltavel.component.netok.FqlNetwork;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The server picks the Face++ mode; the flow reaches that provider, sends its capture data
 * straight to the verify request (DIRECT) and answers with the server's request time.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceRecognizeManagerTest {

    @Test
    public void chosenProviderAnswersThroughTheListener() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // ARouter is initialised and the network, camera and storage permissions are granted in
        // the shadow application before the flow starts.
        ARouter.init(app);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MockWebServer server = new MockWebServer();
        // Replies are served in queue order, so this one answers the first request the flow makes:
        // the mode query.
        server.enqueue(new MockResponse().setBody("{\"result\":0,\"res_info\":\"\",\"data\":{\"result\":0,\"res_info\":\"\","
                + "\"result_rows\":{\"verify_type\":\"face\",\"face_biz_token\":\"b-1\",\"face_data_upload_mode\":\"DIRECT\"}}}"));
        // The second reply is taken by the verify request. Its request_time is what the listener
        // must receive as the second onSuccess value.
        server.enqueue(new MockResponse().setBody("{\"result\":0,\"res_info\":\"\",\"data\":{\"result\":0,\"res_info\":\"\","
                + "\"result_rows\":{\"request_time\":\"1765800000\"}}}"));
        server.start();
        // FqlNetwork is pointed at the server so both requests land in the queue.
        FqlNetwork.init(app).setBaseUrl(server.url("/").toString());
        // A copy-on-write list lets callbacks from any thread add entries while the test thread
        // reads the size.
        final List<String> events = new CopyOnWriteArrayList<>();
        try {
            Activity activity = Robolectric.setupActivity(Activity.class);
            new FaceRecognizeManager().startRecognize(activity, 1, "order-1", "loan", new JsonObject(),
                    new OnFaceResultListener() {
                        @Override
                        public void onSuccess(String mode, String bizId) {
                            events.add("success " + mode + " " + bizId);
                        }

                        @Override
                        public void onFail(String mode, int errorCode, String msg) {
                            events.add("fail " + mode + " " + errorCode);
                        }

                        @Override
                        public void onStart(String mode) {
                            events.add("start " + mode);
                        }
                    });
            JSONObject body = new JSONObject(server.takeRequest(10, TimeUnit.SECONDS).getBody().readUtf8()).getJSONObject("data");
            assertEquals("loan", body.getString("scene"));
            assertTrue(body.getJSONArray("support_list_veirfy_type").toString().contains("face"));
            // Up to 100 rounds of idling plus a 20 ms sleep, about 2 s, until both start and
            // success have arrived.
            for (int i = 0; i < 100 && events.size() < 2; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            RecordedRequest verify = server.takeRequest(10, TimeUnit.SECONDS);
            assertTrue(verify.getPath(), verify.getPath().endsWith("/other/faceRecognitionVerify.json"));
            JSONObject sent = new JSONObject(verify.getBody().readUtf8()).getJSONObject("data");
            assertEquals("b-1", sent.getString("face_biz_token"));
            assertEquals("order-1", sent.getString("order_id"));
            // meglive_data is a JSON string inside the request body. Parsing it shows the capture
            // data carries the same token and scene.
            JSONObject capture = new JSONObject(sent.getString("meglive_data"));
            assertEquals("b-1", capture.getString("biz_token"));
            assertEquals("loan", capture.getString("scene"));
            // Exact order and content: onStart once, then onSuccess with mode face and the
            // request_time. Any onFail would add an entry and break this.
            assertEquals("[start face, success face 1765800000]", events.toString());
        } finally {
            // Stops the server even when an assertion above has failed.
            server.shutdown();
        }
    }
}
