/*
 * Shows a decoded photo upright and draws over it the centred square that getOutput cuts.
 * LoadRequest reads the photo in two passes (first its bounds, then a power-of-two sample) and
 * reads EXIF a third time for the rotation. Both onDraw and getOutput derive the square from the
 * same upright bitmap, so the frame on screen always matches the crop. decode does blocking IO on
 * three streams.
 */
package com.ixlelor.imagechoose.cropview.crop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows a photo upright and frames the square that is cut out of it: the largest centred square.
 * load(uri).build().decode(activity) reads the photo (off the main thread), setImageRotateBitmap
 * shows it, and getOutput() returns the framed square.
 */
public class CropView extends ImageView {
    private static final String TAG = "CropView";

    private RotateBitmap rotateBitmap;
    private Bitmap upright;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();

    public CropView(Context context) {
        this(context, null);
    }

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With FIT_CENTER the image matrix is a uniform scale plus an offset, which onDraw relies
        // on to map the bitmap rectangle onto the screen.
        setScaleType(ScaleType.FIT_CENTER);
        framePaint.setStyle(Paint.Style.STROKE);
        // A 2dp stroke, for example 6 pixels at density 3.
        framePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        framePaint.setColor(Color.WHITE);
        // Translucent black, laid over the parts of the photo outside the frame.
        shadePaint.setColor(0x99000000);
    }

    public LoadRequest load(Uri source) {
        return new LoadRequest(source);
    }

    public void setImageRotateBitmap(RotateBitmap rotateBitmap) {
        this.rotateBitmap = rotateBitmap;
        // Kept separately so that getOutput and onDraw use the upright bitmap. Passing null clears
        // the view.
        this.upright = rotateBitmap != null ? rotateBitmap.getUprightBitmap() : null;
        setImageBitmap(upright);
    }

    /**
     * The framed square of the upright photo, or null when no photo is shown.
     */
    public Bitmap getOutput() {
        if (upright == null) {
            return null;
        }
        // Example: a 4000x3000 bitmap gives side 3000, x offset 500 and y offset 0. Odd
        // differences round down, one pixel toward the left or top.
        int side = Math.min(upright.getWidth(), upright.getHeight());
        return Bitmap.createBitmap(upright, (upright.getWidth() - side) / 2, (upright.getHeight() - side) / 2, side, side);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (upright == null) {
            return;
        }
        RectF image = new RectF(0, 0, upright.getWidth(), upright.getHeight());
        // Maps the bitmap's rectangle into the view's content area. The padding offset is then
        // added because the image matrix does not include padding.
        getImageMatrix().mapRect(image);
        image.offset(getPaddingLeft(), getPaddingTop());
        float side = Math.min(image.width(), image.height());
        RectF frame = new RectF(image.centerX() - side / 2, image.centerY() - side / 2,
                image.centerX() + side / 2, image.centerY() + side / 2);
        // The four shade rectangles cover above, below, left and right of the frame, so the frame
        // itself stays clear.
        canvas.drawRect(image.left, image.top, image.right, frame.top, shadePaint);
        canvas.drawRect(image.left, frame.bottom, image.right, image.bottom, shadePaint);
        canvas.drawRect(image.left, frame.top, frame.left, frame.bottom, shadePaint);
        canvas.drawRect(frame.right, frame.top, image.right, frame.bottom, shadePaint);
        canvas.drawRect(frame, framePaint);
    }

    /**
     * Reads a photo from a uri, scaled down so that its longer side fits the screen's longer side.
     */
    public static class LoadRequest {
        private final Uri source;

        LoadRequest(Uri source) {
            this.source = source;
        }

        /**
         * Ends the request; decode reads the photo.
         */
        public LoadRequest build() {
            return this;
        }

        /**
         * Decodes the photo with its EXIF rotation; null when the uri cannot be read.
         */
        public RotateBitmap decode(Activity activity) {
            DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
            int maxSide = Math.max(metrics.widthPixels, metrics.heightPixels);
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first pass fills only outWidth and outHeight, with no pixels allocated.
                options.inJustDecodeBounds = true;
                InputStream in = activity.getContentResolver().openInputStream(source);
                // Returns null for a uri that yields no stream.
                if (in == null) {
                    return null;
                }
                BitmapFactory.decodeStream(in, null, options);
                close(in);
                options.inSampleSize = 1;
                // Doubles the sample size until the longer side fits. Example: a 4000x3000 photo
                // on a screen whose longer side is 1920: 4000/1 and 4000/2 are still larger,
                // 4000/4 = 1000 is not, so the sample size is 4. Integer division is used.
                while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > maxSide) {
                    options.inSampleSize *= 2;
                }
                options.inJustDecodeBounds = false;
                in = activity.getContentResolver().openInputStream(source);
                // Decoded from a second, fresh stream, because the first one was read through and
                // closed.
                Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
                close(in);
                if (bitmap == null) {
                    return null;
                }
                in = activity.getContentResolver().openInputStream(source);
                // A third stream is opened for EXIF. A missing orientation tag reads as
                // ORIENTATION_NORMAL, which means no rotation.
                int orientation = new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL);
                close(in);
                // The rotation is kept next to the unrotated bitmap; CropView later obtains the
                // upright version from it.
                return new RotateBitmap(bitmap, degrees(orientation));
            } catch (IOException e) {
                Log.e(TAG, "cannot decode " + source, e);
                return null;
            }
        }

        private static int degrees(int orientation) {
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    // Normal, unknown, flipped and transposed orientations all map to 0, so only
                    // the three pure rotations turn the photo.
                    return 0;
            }
        }

        private static void close(InputStream in) throws IOException {
            // A null stream is skipped, since openInputStream can return null.
            if (in != null) {
                in.close();
            }
        }
    }
}
