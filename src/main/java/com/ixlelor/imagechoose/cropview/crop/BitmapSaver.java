/*
 * Compresses a bitmap to JPEG through the content resolver's output stream, which serves file uris
 * and content uris alike. IO failures are logged, not thrown, so callers get no sign that a write
 * failed.
 */
package com.ixlelor.imagechoose.cropview.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes a bitmap as JPEG to a uri (a file uri or a content uri).
 */
public class BitmapSaver {
    private static final String TAG = "BitmapSaver";

    public static void save(Context context, Uri uri, Bitmap bitmap, int quality) {
        OutputStream out = null;
        try {
            out = context.getContentResolver().openOutputStream(uri);
            if (out != null) {
                // quality goes straight to compress, which takes 0 to 100. A null stream means
                // nothing is written.
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            }
        } catch (IOException e) {
            Log.e(TAG, "cannot write " + uri, e);
        } finally {
            // The finally block closes the stream even when compress throws an unchecked
            // exception.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Log.e(TAG, "cannot close " + uri, e);
                }
            }
        }
    }
}
