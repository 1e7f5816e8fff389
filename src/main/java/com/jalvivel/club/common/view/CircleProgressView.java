/*
 * Draws a 270-degree arc whose start angle follows the uptime clock at one full turn per second.
 * While visible, the view requests a redraw on every animation frame.
 */
package com.jalvivel.club.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Indeterminate progress: a three-quarter ring in the paint colour that turns while it is shown.
 */
public class CircleProgressView extends View {

    private static final long TURN_MILLIS = 1000L;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(0xff17161c);
    }

    public void setPaintColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a tenth of the shorter side, at least 2 px; a 48 by 48 view gets 4.8 px.
        float stroke = Math.max(2f, Math.min(getWidth(), getHeight()) / 10f);
        paint.setStrokeWidth(stroke);
        // Inset by the stroke width so the stroke and its round caps stay inside the view.
        bounds.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        // The angle comes from the clock rather than a frame counter, so the speed does not depend
        // on frame rate: 250 ms into a turn gives 90 degrees.
        float start = (SystemClock.uptimeMillis() % TURN_MILLIS) * 360f / TURN_MILLIS;
        canvas.drawArc(bounds, start, 270f, false, paint);
        // Each draw schedules the next frame; once the view is not VISIBLE, no further frame is
        // requested.
        if (getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}
