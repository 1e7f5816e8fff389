/*
 * Background crop step: takes cropView's output into the activity's bitmap field and points
 * outputUri at a file named cropped in the cache directory. It writes the bitmap there when
 * present, then posts CropFinishRunnable to the UI thread to hide progress and return the result.
 */
package com.jalvivel.club.ui.scan;

import android.graphics.Bitmap;
import android.net.Uri;

import com.ixlelor.imagechoose.cropview.crop.BitmapSaver;

import java.io.File;

class CropTaskRunnable implements Runnable {
    final CropClickListener clickListener;

    CropTaskRunnable(CropClickListener cropClickListener) {
        this.clickListener = cropClickListener;

    }

    @Override
    public void run() {
        this.clickListener.activity.bitmap = this.clickListener.activity.cropView.getOutput();
        // The file name is fixed, so each crop overwrites the previous one.
        this.clickListener.activity.outputUri = Uri.fromFile(new File(this.clickListener.activity.getCacheDir(), "cropped"));
        Bitmap bitmap = this.clickListener.activity.bitmap;
        // Saves at quality 90. A null output skips saving; the finish step then returns no result.
        if (bitmap != null) {
            BitmapSaver.save(this.clickListener.activity, this.clickListener.activity.outputUri,
                    bitmap, 90);
        }

        this.clickListener.activity.runOnUiThread(new CropFinishRunnable(this));
    }
}
