/*
 * Draws a bitmap scaled to the view's width, optionally enlarged by a zoom that crops equal strips
 * from the bitmap's left and right sides. If the bitmap is taller than the view at that scale, it
 * is cut at the bottom so its top stays visible. If it is shorter, it sits against the view's
 * bottom edge. The source and destination rects are rebuilt on size change, on becoming visible,
 * and on every setZoom, which setBitmap and setImageResource both call.
 */
package com.jalvivel.club.ui.shake.core;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

public class FitTopImageView extends View {
    private static final String TAG = FitTopImageView.class.getSimpleName();
    private Paint paint;
    private Rect srcRect;
    private Rect dstRect;
    private Bitmap srcBitmap;

    private float zoom;

    public FitTopImageView(Context context) {
        super(context);
        paint = new Paint();
        srcRect = new Rect(0, 0, 0, 0);
        dstRect = new Rect(0, 0, 0, 0);
        srcBitmap = null;
        zoom = 1.0f;
    }

    public FitTopImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        srcRect = new Rect(0, 0, 0, 0);
        dstRect = new Rect(0, 0, 0, 0);
        srcBitmap = null;
        zoom = 1.0f;
    }

    public FitTopImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        srcRect = new Rect(0, 0, 0, 0);
        dstRect = new Rect(0, 0, 0, 0);
        srcBitmap = null;
        zoom = 1.0f;
    }

    public void setImageResource(Resources resources, @DrawableRes int id, float zoom) {
        if (resources == null) {
            Log.e(TAG, "resources == null");
        }
        Bitmap bitmap = null;
        try {
            // Any failure while decoding is caught and leaves bitmap null; setBitmap accepts null,
            // which clears the drawn image.
            bitmap = BitmapFactory.decodeResource(resources, id);
        } catch (Throwable error) {
            error.printStackTrace();
        }
        if (bitmap == null) {
            Log.e(TAG, "bitmap == null");
        }
        setBitmap(bitmap, zoom);
    }

    /**
     * Swaps the bitmap without rebuilding the rects or invalidating, so the old rects stay in use
     * until the next size change, visibility change or setZoom.
     */
    public void setSrcBitmap(Bitmap bitmap) {
        if (bitmap != null && bitmap.isRecycled()) {
            return;
        }
        srcBitmap = bitmap;
    }

    public void setBitmap(Bitmap bitmap, float zoom) {
        // A recycled bitmap is rejected before anything changes, so the old bitmap and zoom stay
        // in place; null is accepted.
        if (bitmap != null && bitmap.isRecycled()) {
            return;
        }
        srcBitmap = bitmap;
        setZoom(zoom, true);
    }

    public float getZoom() {
        return zoom;
    }

    private void updateRects() {
        Log.i(TAG, "scaleZoom");
        if (srcBitmap == null) {
            Log.e(TAG, "mSrcBitmap == null");
            return;
        }
        if (getHeight() == 0 || srcBitmap.getHeight() == 0) {
            Log.e(TAG, "getHeight() == 0");
            return;
        }

        // Zoom below 1 is treated as 1, so the bitmap is never shown narrower than the view's
        // width. Example: a 1000 px wide bitmap at zoom 2 loses 250 px on each side, leaving
        // columns 250 to 750.
        float tmpZoom = Math.max(1.0f, zoom);
        int tmp = (int) ((tmpZoom - 1.0f) / (tmpZoom * 2.0f) * srcBitmap.getWidth());
        // View pixels per bitmap pixel; with the example above and a 500 px wide view, this is
        // 1.0.
        float scale = getWidth() * tmpZoom / srcBitmap.getWidth();

        int srcBottom, top, bottom;
        // Example continued: with an 800 px tall view, a 1200 px tall bitmap scales to 1200, which
        // is more than 800, so only source rows 0 to 800 are drawn over the full height. A 600 px
        // tall bitmap instead keeps all its rows and is drawn from y 200 to 800.
        if ((int) (srcBitmap.getHeight() * scale) > getHeight()) {
            srcBottom = (int) (getHeight() / scale);
            top = 0;
            bottom = getHeight();
        } else {
            srcBottom = srcBitmap.getHeight();
            top = getHeight() - (int) (srcBottom * scale);
            bottom = getHeight();
        }

        srcRect.set(tmp, 0, srcBitmap.getWidth() - tmp, srcBottom);
        dstRect.set(0, top, getWidth(), bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (srcBitmap != null) {
            canvas.drawBitmap(srcBitmap, srcRect, dstRect, paint);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Log.i(TAG, "onLayout");
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Log.i(TAG, "onSizeChanged");
        updateRects();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == View.VISIBLE) {
            Log.i(TAG, "VISIBLE");
            updateRects();
            invalidate();
        }
    }

    public void setZoom(float zoom, boolean refresh) {
        Log.i(TAG, "setZoom");
        // Stored even when it equals the current zoom, so calling this always rebuilds the rects.
        this.zoom = zoom;
        updateRects();
        if (refresh) {
            invalidate();
        }
    }
}
