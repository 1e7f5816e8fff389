/*
 * Registers AppUpdateService in Robolectric's binding table so that UpdateManager.bindAndUpdate
 * can bind it. Each download is served from a MockWebServer whose queued bodies are checked
 * against the MD5 of a temp file. The update helper waits until one more service connection has
 * been unbound, which both outcomes end with. It then returns the next started activity: the
 * installer intent, or null. A second test destroys the service mid-download and checks that the
 * end is still handled.
 */
package com.jalvivel.club.core.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.zaltavel.component.tools.MD5;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * An agreed update binds the download service, which fetches the package and, when its
 * MD5 matches, opens the installer for it; a package with another MD5 is not installed.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateDownloadTest {

    /**
     * Each call consumes the next queued response from server, so the order of the enqueue calls
     * decides which body each call receives.
     */
    private static Intent update(MockWebServer server, String md5) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The system's binding: the service that the manifest names, created here.
        AppUpdateService service = Robolectric.buildService(AppUpdateService.class).create().get();
        Intent bind = new Intent(app, AppUpdateService.class);
        // Maps the bind intent to this service instance's binder, so the bindService call made by
        // UpdateManager connects to it.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, AppUpdateService.class), service.onBind(bind));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UpdateBean bean = new UpdateBean();
        bean.updateLink = server.url("/app.apk").toString();
        bean.updateMd5 = md5;
        // Takes a baseline because connections unbound by an earlier call on the same application
        // stay in the list; the wait below looks for exactly one more.
        int unbound = shadowOf(app).getUnboundServiceConnections().size();
        new UpdateManager().bindAndUpdate(activity, bean);
        // Success and failure both end with the service unbound.
        for (int i = 0; i < 250 && shadowOf(app).getUnboundServiceConnections().size() == unbound; i++) {
            Thread.sleep(i == 0 ? 0 : 20);
            // Idling the main looper delivers the callbacks posted to it, such as the connection
            // and the download's end; 250 rounds of 20 ms cap the wait near 5 s.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(unbound + 1, shadowOf(app).getUnboundServiceConnections().size());
        // getNextStartedActivity removes the intent it returns, so a second call sees only what
        // its own download started.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void packageWithItsMd5IsInstalledAnotherIsNot() throws Exception {
        // The temp file holds the same bytes as the first response body, so its MD5 is what a
        // matching download produces.
        byte[] apk = "package".getBytes(StandardCharsets.UTF_8);
        File copy = File.createTempFile("app", ".apk");
        Files.write(copy.toPath(), apk);
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("package"));
        // The second body differs, so the same expected MD5 no longer matches and no installer
        // starts.
        server.enqueue(new MockResponse().setBody("changed"));
        server.start();
        try {
            Intent install = update(server, MD5.md5File(copy));
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            // The installer is pointed at lekaclub.apk, not at the link's last segment app.apk.
            assertEquals("lekaclub.apk", install.getData().getLastPathSegment());

            assertNull(update(server, MD5.md5File(copy)));
        } finally {
            server.shutdown();
            copy.delete();
        }
    }

    /** A download that outlives its destroyed service still reports its end and unbinds, without a crash. */
    @Test
    public void downloadEndingAfterTheServiceIsDestroyedStillReportsItsEnd() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("changed"));
        server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            // The controller is kept here, unlike in update, so the service can be destroyed while
            // its download is still running.
            ServiceController<AppUpdateService> controller = Robolectric.buildService(AppUpdateService.class).create();
            Intent bind = new Intent(app, AppUpdateService.class);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                    new ComponentName(app, AppUpdateService.class), controller.get().onBind(bind));
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            UpdateBean bean = new UpdateBean();
            bean.updateLink = server.url("/app.apk").toString();
            // The expected MD5 is that of "package" while the server sends "changed", so the
            // download ends in a mismatch.
            bean.updateMd5 = MD5.bytesToMd5Hex("package".getBytes(StandardCharsets.UTF_8));
            // Drains the main-looper work left by activity and service setup, so the single
            // runOneTask below runs only the connection callback.
            shadowOf(Looper.getMainLooper()).idle();
            new UpdateManager().bindAndUpdate(activity, bean);
            // Only the connection runs, which starts the download; the service then goes before it ends.
            shadowOf(Looper.getMainLooper()).runOneTask();
            controller.destroy();
            // Robolectric gives each test a fresh application, so the first unbound connection to
            // appear is this download's.
            for (int i = 0; i < 250 && shadowOf(app).getUnboundServiceConnections().isEmpty(); i++) {
                Thread.sleep(i == 0 ? 0 : 20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // Its progress and its end (another MD5, so no installer) are handled; the listener unbinds.
            assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
            assertNull(shadowOf(app).getNextStartedActivity());
        } finally {
            server.shutdown();
        }
    }
}
