/*
 * When the flag is set, clips the image view's own drawing to a circle centred in the view, with a
 * radius of half the shorter side; otherwise it draws unchanged.
 */
package com.jalvivel.club.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view that can clip its picture to a circle.
 */
public class RoundImageView extends AppCompatImageView {

    /**
     * Reused and rebuilt on each draw, so it follows size changes without allocating in onDraw.
     */
    private final Path clip = new Path();
    private boolean roundAsCircle;

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRoundAsCircle(boolean roundAsCircle) {
        this.roundAsCircle = roundAsCircle;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Skipped at zero size, where the circle would have no area.
        if (roundAsCircle && getWidth() > 0 && getHeight() > 0) {
            clip.reset();
            clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
            // save and restore limit the clip to this draw, so drawing that follows onDraw, such
            // as the foreground, is not cut.
            canvas.save();
            canvas.clipPath(clip);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }
}
