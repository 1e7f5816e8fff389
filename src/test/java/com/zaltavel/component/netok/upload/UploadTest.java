/*
 * Checks one round of UploadManager.upload against a local MockWebServer. A file is written into
 * the app's files directory, a canned JSON reply is queued, and the upload is started with a
 * callback. The callback stores progress and the parsed result in one-element arrays so the
 * anonymous class can write them. The test then pumps the main looper until onSuccess lands, and
 * checks the recorded request's path and body along with the joined address in the result.
 */
package com.zaltavel.component.netok.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.zaltavel.component.baseinterface.net.NetworkException;
import com.zaltavel.component.netok.FqlNetwork;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** A single file goes out as multipart with progress, and the reply gives its address. */
@RunWith(RobolectricTestRunner.class)
public class UploadTest {

    /**
     * A new server for each test instance; setUp starts it and tearDown shuts it down, so every
     * test gets its own port.
     */
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        FqlNetwork.init(RuntimeEnvironment.getApplication());
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void singleFileIsSentAndResultParsed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getFilesDir(), "log.txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("log-content".getBytes("UTF-8"));
        }
        // The reply starts with a byte-order mark, so result parsing has to accept it; domain and
        // src are expected to be joined into allImgUrl.
        server.enqueue(new MockResponse().setBody("\uFEFF{\"retcode\":0,\"retmsg\":\"ok\",\"domain\":\"https://cdn.test/\",\"src\":\"f/1.txt\"}"));
        final UploadOneFileResult[] result = new UploadOneFileResult[1];
        final long[] progress = new long[2];
        UploadCallback<UploadOneFileResult> callback = new UploadCallback<UploadOneFileResult>() {
            @Override
            public boolean isProgressEnable() {
                return true;
            }

            @Override
            public void onProgress(long written, long total) {
                progress[0] = written;
                progress[1] = total;
            }

            @Override
            public void onSuccess(UploadOneFileResult data) {
                result[0] = data;
            }

            @Override
            public void onFailed(NetworkException exception) {
                throw exception;
            }
        };
        UploadEntity entity = new UploadEntity(UploadOneFileResult.class)
                .setSingleFile(file)
                .setScenes(UploadEntity.SCENES_APP_LOG)
                .setRequestUrl(server.url("/upload?output_type=json").toString())
                .setCallback(callback);
        UploadManager.upload(entity, null);
        // Up to 500 rounds of 10 ms, about five seconds, and each round runs the main looper so
        // callbacks posted there are delivered.
        for (int i = 0; i < 500 && result[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        RecordedRequest request = server.takeRequest(1, TimeUnit.SECONDS);
        // The path shows that the upload appends type and scenes to the query already present in
        // the request URL.
        assertEquals("/upload?output_type=json&type=file&scenes=applog", request.getPath());
        assertTrue(request.getBody().readUtf8().contains("log-content"));
        assertEquals("https://cdn.test/f/1.txt", result[0].allImgUrl);
        // Written equal to total means the last progress report covered the whole body.
        assertEquals(progress[1], progress[0]);
        assertTrue(progress[1] > 0);
    }
}
