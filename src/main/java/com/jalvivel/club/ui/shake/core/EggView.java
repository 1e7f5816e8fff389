/*
 * Draws one bitmap stretched over a box centered in the view, whose width and height are the
 * view's own times the zoom factor. The source box is always the whole bitmap. The destination box
 * is recomputed on layout, on setBitmap, and on zoom changes after the first draw. cancelAnimator
 * runs on detach to stop any animator the view holds.
 */
package com.jalvivel.club.ui.shake.core;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class EggView extends View {
    private Paint paint;
    private Rect srcRect;
    private Rect dstRect;
    private Bitmap bitmap;

    private float zoom;
    private boolean drawn;
    private ValueAnimator animator;

    public EggView(Context context) {
        super(context);
        paint = new Paint();
        srcRect = new Rect(0, 0, 0, 0);
        dstRect = new Rect(0, 0, 0, 0);
        bitmap = null;
        zoom = 1.0f;
    }

    public EggView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        srcRect = new Rect(0, 0, 0, 0);
        dstRect = new Rect(0, 0, 0, 0);
        bitmap = null;
        zoom = 1.0f;
    }

    public EggView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        srcRect = new Rect(0, 0, 0, 0);
        dstRect = new Rect(0, 0, 0, 0);
        bitmap = null;
        zoom = 1.0f;
    }

    public void cancelAnimator() {
        if (animator != null) {
            if (animator.isRunning()) {
                animator.cancel();
            }
            animator = null;
        }
    }

    private void updateRects() {
        if (bitmap == null) {
            return;
        }
        // A zero view height means layout has not happened yet, so the rects keep their old values
        // until onLayout calls this again.
        if (getHeight() == 0 || bitmap.getHeight() == 0) {
            return;
        }

        // Example: zoom 0.8 gives an offset of 0.1, so a 500×300 view gets a box from (50, 30) to
        // (450, 270). Zoom 1 fills the view, and zoom above 1 gives negative offsets that push the
        // box past the view edges.
        float offfsetW = 0.5f - zoom / 2.0f;
        int x = (int) (getWidth() * offfsetW);
        int y = (int) (getHeight() * offfsetW);
        srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        dstRect.set(x, y, getWidth() - x, getHeight() - y);
    }

    /**
     * Null or recycled bitmaps are ignored and the previous bitmap stays. updateRects is called
     * directly because setZoom skips it when the zoom is unchanged or nothing has been drawn yet.
     */
    public void setBitmap(Bitmap bitmap, float zoom) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        this.bitmap = bitmap;
        this.setZoom(zoom, true);
        updateRects();
        invalidate();
    }

    public float getZoom() {
        return zoom;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelAnimator();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Marks that a frame was drawn; setZoom recomputes the rects only after this is set.
        drawn = true;
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        updateRects();
    }

    public void setZoom(float zoom, boolean refresh) {
        if (this.zoom != zoom) {
            this.zoom = zoom;
            // Before the first draw the new zoom is only stored, and onLayout or setBitmap picks
            // it up later.
            if (drawn) {
                updateRects();
                if (refresh) {
                    invalidate();
                }
            }
        }
    }
}
