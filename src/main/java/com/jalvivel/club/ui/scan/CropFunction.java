/*
 * Mapping step run on an io thread: loads the source Uri into the activity's cropView, builds the
 * request and decodes it into the RotateBitmap handed on to CropBitmapConsumer.
 */
package com.jalvivel.club.ui.scan;

import android.net.Uri;

import com.ixlelor.imagechoose.cropview.crop.RotateBitmap;

class CropFunction implements rx.functions.Func1<Uri, RotateBitmap> {
    final CropImageActivity activity;

    CropFunction(CropImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public RotateBitmap call(Uri uri) {
        return this.activity.cropView.load(uri).build().decode(this.activity);
    }
}
