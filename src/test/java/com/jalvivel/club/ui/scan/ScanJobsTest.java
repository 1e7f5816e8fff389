/*
 * Checks ScanActivity's two ways of handling a decoded QR code under Robolectric. With
 * scan_need_callback it returns the text as its result and finishes; without it, an album picture
 * is decoded and the code's URL opens WebViewActivity. The codes are made with
 * BarcodeUtils.generateQrCode, so no camera frame is needed, and album pictures are written to the
 * cache dir and fed back through receiveResult against the pick intent the activity started.
 */
package com.jalvivel.club.ui.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.jalvivel.club.R;
import com.jalvivel.club.common.tools.BarcodeUtils;
import com.jalvivel.club.web.view.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * UIMORE-8: the QR scanner. A caller that asks for the result (the JS bridge's scan) gets the
 * decoded text back; otherwise an album picture is decoded and its URL routed, and a picture
 * without a code is refused with a toast while the scanner stays open.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanJobsTest {

    /**
     * A URL, so the routing test can expect it unchanged as WebViewActivity's url extra.
     */
    private static final String CODE = "https://m.shop.example/item?id=42";

    @Test
    public void aScannedCodeGoesBackToTheCallerThatAskedForIt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScanActivity.class);
        intent.putExtra("scan_need_callback", true);
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, intent).setup().get();

        // decodeBitmap is called directly with a 300-pixel code, skipping the camera; true means
        // the decode succeeded.
        assertTrue(scan.decodeBitmap(BarcodeUtils.generateQrCode(CODE, 300)));
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        assertEquals(CODE, shadowOf(scan).getResultIntent().getStringExtra("result"));
        assertTrue(scan.isFinishing());
    }

    @Test
    public void anAlbumPictureIsDecodedAndRoutedAndABlankOneRefused() throws Exception {
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
        Bitmap blank = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        // Filled pure white so there is no code to find; a fresh ARGB_8888 bitmap would be
        // transparent instead.
        blank.eraseColor(0xffffffff);
        pickFromAlbum(scan, blank, "blank.png");
        // The refusal toast appears only after looper time passes, so it is polled for rather than
        // checked at once.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(scan.getString(R.string.str_cannot_recognize),
                ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertFalse(scan.isFinishing());

        pickFromAlbum(scan, BarcodeUtils.generateQrCode(CODE, 300), "code.png");
        // Finishing marks the routing as done, after which the started web intent can be read from
        // the scanner's shadow.
        waitFor(scan::isFinishing);
        Intent web = shadowOf(scan).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(CODE, web.getStringExtra("url"));
    }

    /**
     * Saves the picture as lossless PNG so decoding sees the exact pixels, taps the album button,
     * checks that it starts ACTION_PICK, and answers that request with the file's Uri.
     */
    private static void pickFromAlbum(ScanActivity scan, Bitmap picture, String name) throws Exception {
        File file = new File(scan.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        scan.findViewById(R.id.album_tv).performClick();
        Intent pick = shadowOf(scan).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(scan).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(file)));
    }

    /**
     * Polls up to 300 rounds of 10 ms real sleep and 100 ms of looper time, then asserts the
     * condition.
     */
    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(condition.getAsBoolean());
    }
}
