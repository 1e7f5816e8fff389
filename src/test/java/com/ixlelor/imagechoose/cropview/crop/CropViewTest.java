/*
 * Checks CropView's decode and crop path with a real JPEG. A 60×40 image is written to the cache
 * and decoded through load(uri).build().decode(context). The result is handed to the view, and the
 * view's output is saved with BitmapSaver and read back. The saved image is 40×40, and decoding a
 * file that does not exist yields null rather than an exception.
 */
package com.ixlelor.imagechoose.cropview.crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CropViewTest {

    @Test
    public void decodesAPhotoAndSavesTheCroppedSquare() throws IOException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File photo = new File(activity.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        CropView cropView = new CropView(activity);
        // Before any image is set, the view has no output.
        assertNull(cropView.getOutput());

        RotateBitmap decoded = cropView.load(Uri.fromFile(photo)).build().decode(activity);
        assertEquals(60, decoded.getBitmap().getWidth());
        assertEquals(40, decoded.getBitmap().getHeight());
        // Setting the decoded image is what gives getOutput something to crop.
        cropView.setImageRotateBitmap(decoded);
        Bitmap output = cropView.getOutput();

        File cropped = new File(activity.getCacheDir(), "cropped");
        BitmapSaver.save(activity, Uri.fromFile(cropped), output, 90);
        Bitmap saved = BitmapFactory.decodeFile(cropped.getPath());
        // 60×40 gives 40×40: the square is bounded by the shorter side, here the height.
        assertEquals(40, saved.getWidth());
        assertEquals(40, saved.getHeight());

        assertNull(cropView.load(Uri.fromFile(new File(activity.getCacheDir(), "missing.jpg"))).build().decode(activity));
    }
}
