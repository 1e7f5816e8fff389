/*
 * Pairs a bitmap with a rotation in degrees and makes an upright copy by applying that rotation
 * through a Matrix.
 */
package com.ixlelor.imagechoose.cropview.crop;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * A decoded bitmap with the rotation (in degrees, from the photo's EXIF orientation) that shows it
 * upright.
 */
public class RotateBitmap {
    private final Bitmap bitmap;
    private final int rotation;

    public RotateBitmap(Bitmap bitmap, int rotation) {
        this.bitmap = bitmap;
        // Reduced modulo 360, so 450 becomes 90 and 360 becomes 0; a negative value keeps its
        // sign, so -450 becomes -90.
        this.rotation = rotation % 360;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getRotation() {
        return rotation;
    }

    /**
     * The bitmap turned upright; the bitmap itself when there is no rotation.
     */
    public Bitmap getUprightBitmap() {
        if (rotation == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
