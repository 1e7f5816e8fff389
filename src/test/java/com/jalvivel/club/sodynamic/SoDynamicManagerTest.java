/*
 * Builds a gzipped tar that holds one .so, serves it from an OkHttp MockWebServer, and points
 * SoVersionStore's config at that URL together with the archive's MD5 before calling
 * SoDynamicManager.loadSo. The load helper collects the listener's callbacks in a list and pumps
 * the main looper between short sleeps until one arrives, because the download and unpack run off
 * the test thread and their results may be posted back through the looper. The test then checks
 * the stored version and the unpacked file, and a second load with an empty name.
 */
package com.jalvivel.club.sodynamic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;

import com.google.gson.Gson;
import com.jalvivel.club.common.base.BaseApp;
import com.zaltavel.component.tools.MD5;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPOutputStream;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

/**
 * A page's card scan asks for "bankcard_so"; with the config's entry the tar.gz is
 * downloaded, checked against its MD5, its .so unpacked, versioned and loaded; an empty name fails.
 */
@RunWith(RobolectricTestRunner.class)
public class SoDynamicManagerTest {

    /**
     * Returns "success" for onSoSuccess or the error message for onSoError. It returns an empty
     * list if neither arrives within 250 rounds, about 5 s: 249 sleeps of 20 ms after a first
     * round that does not sleep.
     */
    private static List<String> load(Activity activity, String soName) throws Exception {
        // A CopyOnWriteArrayList, because a callback may add to it from another thread while the
        // test thread polls isEmpty.
        final List<String> outcome = new CopyOnWriteArrayList<>();
        new SoDynamicManager().loadSo(activity, soName, new SoDynamicManager.SoLoadListener() {
            @Override
            public void onSoStart() {
            }

            @Override
            public void onSoSuccess() {
                outcome.add("success");
            }

            @Override
            public void onSoError(String msg) {
                outcome.add(msg);
            }
        });
        for (int i = 0; i < 250 && outcome.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // The first round only idles the looper and does not sleep, so a result that was
            // posted at once is picked up without delay.
            Thread.sleep(i == 0 ? 0 : 20);
        }
        return outcome;
    }

    @Test
    public void downloadedArchiveIsUnpackedVersionedAndLoaded() throws Exception {
        shadowOf(BaseApp.getInstance()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        // A library built for this machine (the native stand-in) stands for the plug-in.
        byte[] library = Files.readAllBytes(new File("target/native/liblxcomponent.so").toPath());
        ByteArrayOutputStream archive = new ByteArrayOutputStream();
        // Closing the tar stream also finishes the gzip trailer, so archive.toByteArray() is
        // complete only after this block.
        try (TarArchiveOutputStream tar = new TarArchiveOutputStream(new GZIPOutputStream(archive))) {
            // The entry's base name, libbankcard.so, matches the config's file_name and is the
            // name the unpacked file is looked up under below.
            TarArchiveEntry entry = new TarArchiveEntry("libs/libbankcard.so");
            // A tar entry's size must be set before putArchiveEntry, and closeArchiveEntry throws
            // if fewer bytes than that were written.
            entry.setSize(library.length);
            tar.putArchiveEntry(entry);
            tar.write(library);
            tar.closeArchiveEntry();
        }
        // The same bytes go to a temp file because MD5.md5File takes a File. Its hash becomes
        // file_md5, so the downloaded archive passes the check.
        File md5Source = File.createTempFile("bankcard", ".tar.gz");
        Files.write(md5Source.toPath(), archive.toByteArray());
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody(new Buffer().write(archive.toByteArray())));
        server.start();
        try {
            // The config names the entry bankcard_so with version 7, which getSoVersion must
            // report once the load succeeds. System.nanoTime() gives each run its own download
            // path.
            SoVersionStore.getInstance(BaseApp.getInstance()).setConfig(new Gson().fromJson("{\"configVersion\":3,"
                    + "\"so_list\":{\"bankcard_so\":{\"file_name\":\"libbankcard.so\",\"file_md5\":\""
                    + MD5.md5File(md5Source) + "\",\"url\":\"" + server.url("/so/bankcard" + System.nanoTime() + ".tar.gz")
                    + "\",\"version\":7}}}", SoConfig.class));
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

            // The list is compared as text, so a failure shows the error message rather than a
            // size.
            assertEquals("[success]", load(activity, "bankcard_so").toString());
            assertEquals(7, SoVersionStore.getInstance(BaseApp.getInstance()).getSoVersion("bankcard_so"));
            File unpacked = new File(SoVersionStore.getSoDir(), "libbankcard.so");
            // A length equal to the library's byte count shows that the whole entry was unpacked
            // into SoVersionStore.getSoDir().
            assertEquals(library.length, unpacked.length());

            // With the same config loaded, an empty name ends in onSoError with the message
            // "1010".
            assertEquals("[[1010]]", load(activity, "").toString());
        } finally {
            // The server is shut down and the temp file removed even when an assertion above
            // fails.
            server.shutdown();
            md5Source.delete();
        }
    }
}
