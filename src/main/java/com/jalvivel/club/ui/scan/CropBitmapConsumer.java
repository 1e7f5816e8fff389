/*
 * Runs on the main thread with the RotateBitmap decoded for CropImageActivity. It hides the
 * progress shown in onCreate and puts a non-null result into cropView; a null result leaves the
 * view empty.
 */
package com.jalvivel.club.ui.scan;

import com.ixlelor.imagechoose.cropview.crop.RotateBitmap;

class CropBitmapConsumer implements rx.functions.Action1<RotateBitmap> {
    final CropImageActivity activity;

    CropBitmapConsumer(CropImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(RotateBitmap result) {
        this.activity.hideProgress();
        if (result != null) {
            this.activity.cropView.setImageRotateBitmap(result);
        }
    }
}
