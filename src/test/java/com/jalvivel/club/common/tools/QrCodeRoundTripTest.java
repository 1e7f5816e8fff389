package com.jalvivel.club.common.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** A QR code the page asks for is read back by the scan screen's decoder. */
@RunWith(RobolectricTestRunner.class)
public class QrCodeRoundTripTest {

    @Test
    public void generatedCodeDecodesToItsTextAndAPlainImageToNothing() throws Exception {
        // Query characters and non-ASCII text check that the text survives the encode and decode
        // round trip unchanged.
        String text = "https://m.shop.example/item?id=42&from=扫码";
        // The bitmap is written to a PNG file first because the decoder takes a file path, not a
        // bitmap.
        File code = save(BarcodeUtils.generateQrCode(text, 300), "code.png");
        assertEquals(text, CommonUtils.decodeQrCode(code.getPath()).getText());

        Bitmap blank = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        // Every pixel is opaque white, so the decoder finds no code and returns null rather than
        // throwing.
        blank.eraseColor(0xffffffff);
        assertNull(CommonUtils.decodeQrCode(save(blank, "blank.png").getPath()));
        assertNull(CommonUtils.decodeQrCode(""));
    }

    private static File save(Bitmap bitmap, String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless and ignores the quality value, so the code's modules keep their
            // exact pixels for the decoder.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
