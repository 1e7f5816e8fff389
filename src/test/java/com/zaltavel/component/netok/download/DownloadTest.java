/*
 * Downloads files from a MockWebServer into files/dl, first through DownloadManager.normalDownload
 * and then through PreDownloadManager.getDownload. Callback waits the same way as in the scene
 * tests, idling the main looper until it has a file or a failure. The first test expects a repeat
 * download of the same URL, name and directory to be answered without a second server request, and
 * a 404 to fail. The second expects two pre-download callers for the same bean to share one
 * request and one file, and a bean without a URL to fail.
 */
package com.zaltavel.component.netok.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.zaltavel.component.baseinterface.net.DownloadCallback;
import com.zaltavel.component.baseinterface.net.NetworkException;
import com.zaltavel.component.netok.FqlNetwork;
import com.zaltavel.component.netok.download.pre.PreDownloadBean;
import com.zaltavel.component.netok.download.pre.PreDownloadManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** A download writes the served bytes once; pre-download callers share one download. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    static class Callback extends DownloadCallback {
        File file;
        NetworkException failure;

        @Override
        public void onFailed(NetworkException networkException) {
            failure = networkException;
        }

        @Override
        public void onSuccess(File file) {
            this.file = file;
        }

        /**
         * Up to 500 rounds of 10 ms, about 5 seconds. On timeout it returns with file and failure
         * still null.
         */
        void await() throws InterruptedException {
            for (int i = 0; i < 500 && file == null && failure == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }

    private final MockWebServer server = new MockWebServer();
    private File dir;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        // No base URL is set, because each download is given a full URL.
        FqlNetwork.init(app);
        server.start();
        // The directory is only named here; nothing in the test creates it.
        dir = new File(app.getFilesDir(), "dl");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void downloadWritesFileOnceAndReusesIt() throws Exception {
        server.enqueue(new MockResponse().setBody("file-bytes"));
        String url = server.url("/a.bin").toString();
        Callback first = new Callback();
        // The returned rx Subscription is kept so the test can see when the download stream has
        // ended.
        rx.Subscription download = DownloadManager.normalDownload(url, "a.bin", dir.getPath(), null, first);
        first.await();
        // Besides the callback, this waits up to 500 × 10 ms for the subscription to end before
        // the file is read.
        for (int i = 0; i < 500 && !download.isUnsubscribed(); i++) {
            Thread.sleep(10);
        }
        assertEquals("file-bytes", new String(Files.readAllBytes(first.file.toPath()), "UTF-8"));

        Callback second = new Callback();
        // Same URL, name and directory as before. The server has nothing queued, yet a file is
        // expected and the request count must stay at 1.
        DownloadManager.normalDownload(url, "a.bin", dir.getPath(), null, second);
        second.await();
        assertNotNull(second.file);
        assertEquals(1, server.getRequestCount());

        // A 404 must fail with error code 1008.
        server.enqueue(new MockResponse().setResponseCode(404));
        Callback missing = new Callback();
        DownloadManager.normalDownload(server.url("/gone.bin").toString(), "gone.bin", dir.getPath(), null, missing);
        missing.await();
        assertEquals(1008, missing.failure.getErrorCode());
    }

    @Test
    public void preDownloadCallersShareOneDownload() throws Exception {
        server.enqueue(new MockResponse().setBody("shared"));
        String url = server.url("/b.bin").toString();
        Callback first = new Callback();
        Callback second = new Callback();
        // Both calls are made before either is awaited, with the test instance passed as the
        // caller, so the second joins the first.
        PreDownloadManager.getDownload(this, new PreDownloadBean(url, dir.getPath(), "b.bin"), first);
        PreDownloadManager.getDownload(this, new PreDownloadBean(url, dir.getPath(), "b.bin"), second);
        first.await();
        second.await();
        assertEquals("shared", new String(Files.readAllBytes(second.file.toPath()), "UTF-8"));
        // Both callers receive the same File and the server sees one request.
        assertEquals(first.file, second.file);
        assertEquals(1, server.getRequestCount());

        Callback invalid = new Callback();
        // A null URL must fail with 1003.
        PreDownloadManager.getDownload(this, new PreDownloadBean(null, dir.getPath(), "c.bin"), invalid);
        invalid.await();
        assertEquals(1003, invalid.failure.getErrorCode());
    }
}
