/*
 * Registers Media as the provider for the MediaStore authority, writes a real PNG into the cache
 * dir, and opens AboutUsActivity. That screen's observer reacts to change notifications on the
 * external images URI. Two notifications without the storage permission each ask for it and are
 * refused, yet only one dialog is ever shown, and the preference recording it is set. With the
 * permission granted and Media.newest set to a fresh row, a third notification brings up
 * ScreenSnapShotDialog.
 */
package com.jalvivel.club.feature.screenshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.jalvivel.club.common.base.AppPreferences;
import com.jalvivel.club.common.view.CustomLKAlertDialog;
import com.jalvivel.club.ui.aboutus.AboutUsActivity;
import com.jalvivel.club.ui.view.dialog.ScreenSnapShotDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * On an open screen, a new screenshot in the media store offers its share prompt once the
 * storage permission is there; a refused permission is explained once.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenshotPromptTest {

    /** The media store: its newest image. */
    public static class Media extends ContentProvider {
        /**
         * Static and shared by every query, so it is set before the notification; query returns
         * exactly one row built from it.
         */
        static Object[] newest;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Columns follow the projection the caller asks for, so newest must list its values in
            // the same order: here a time in seconds, then a path.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(newest);
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aNewScreenshotOffersItsShareAndARefusalIsExplainedOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        File shot = new File(app.getCacheDir(), "Screenshots/Screenshot_20261214.png");
        shot.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(shot)) {
            // A 100x100 PNG makes the file a decodable image rather than empty bytes.
            Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AboutUsActivity screen = Robolectric.buildActivity(AboutUsActivity.class).setup().get();

        // Two rounds: the first refusal shows the explanation and the second adds none, so the
        // shown-dialog count stays 1 both times.
        for (int refusal = 0; refusal < 2; refusal++) {
            app.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
            shadowOf(Looper.getMainLooper()).idle();
            ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
            // Each notification made without the permission leads to a new request for read
            // storage.
            assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
            // -1 is PackageManager.PERMISSION_DENIED, sent back under the request code the
            // activity used.
            screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{-1});
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, ShadowDialog.getShownDialogs().size());
        }
        assertTrue(ShadowDialog.getLatestDialog() instanceof CustomLKAlertDialog);
        // The explanation having been shown is also recorded in AppPreferences, not only in the
        // dialog list.
        assertTrue(AppPreferences.getInstance().isScreenshotShareFailDialogShown());

        // From here on the permission check passes, so the observer can go on to query Media.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // taken just now: the observer takes only a screenshot of the last 6 s (real time)
        Media.newest = new Object[]{System.currentTimeMillis() / 1000, shot.getPath()};
        app.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        // Sleeps in real time and idles the looper in 100 ms steps, up to 100 rounds or about 5 s
        // of wall time, because the observer checks the shot's age against the real clock.
        for (int i = 0; i < 100 && !(ShadowDialog.getLatestDialog() instanceof ScreenSnapShotDialog); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // isShowing confirms that the dialog is on screen, not merely created.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof ScreenSnapShotDialog);
    }
}
