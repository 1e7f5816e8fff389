/*
 * Draws eleven concentric stroked circles around a center point given through setCenter, using one
 * color from resources with a 2 px anti-aliased stroke. Nothing is drawn until both center
 * coordinates are positive. On the first draw with such a center, the second and third rings are
 * derived from the center's x and middleLocation. On every draw, all radii are multiplied by the
 * zoom change recorded through setZoomRate, so zoom and center may be set in either order.
 */
package com.jalvivel.club.ui.shake.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.jalvivel.club.R;

/**
 * 圆圈路径轨迹
 */

public class CirclePathView extends View {
    private Context context;
    private float centerX = 0;
    private float centerY = 0;
    /**
     * Read only on the first draw with a positive center, so setting it later changes no ring;
     * setMiddleLocation also does not invalidate.
     */
    private float middleLocation = 290;
    private float innerRadius = 120;
    private float radius2 = 250;
    private float radius3 = 280;
    private float radius4 = 560;
    private float radius5 = 640;
    private float radius6 = 940;
    private float radius7 = 1050;
    private float radius8 = 1400;
    private float radius9 = 1580;
    private float radius10 = 1960;
    private float radius11 = 2160;


    private Paint paint;
    private double zoomRate = 1.0;
    /**
     * Zoom rate already folded into the radii, compared with zoomRate on each draw to find the
     * step still to apply.
     */
    private double appliedZoomRate = 1.0;


    public CirclePathView(Context context) {
        this(context,null);
    }

    public CirclePathView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CirclePathView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public void setCenter(int x,int y){
        centerX = x;
        centerY = y;
        invalidate();
    }

    public void setMiddleLocation(int middleLocation) {
        this.middleLocation = middleLocation;
    }

    private boolean firstDraw = true;
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        paint = new Paint();
        paint.setColor(ContextCompat.getColor(context,R.color.shake_path));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        paint.setAntiAlias(true);
        // Returning here, before firstDraw is cleared and before appliedZoomRate moves, keeps both
        // pending. The first draw with a positive center still derives rings 2 and 3 and applies
        // any zoom set meanwhile.
        if (centerX <= 0 || centerY <= 0){
            return;
        }
        float mid = centerX - middleLocation;
        if (firstDraw){
            firstDraw = false;
            // Example: centerX 540 with middleLocation 290 gives mid 250, so ring 2 gets radius
            // 220 and ring 3 gets radius 250, before the zoom step below scales them.
            radius2 = mid - 30;
            radius3 = mid;
        }
        // Radii are rescaled in place only by the change in zoom since the last draw, so each
        // ring is scaled once by the current rate however often the view redraws.
        double zoomStep = zoomRate / appliedZoomRate;
        // Example: raising the zoom from 1.0 to 1.5 gives a step of 1.5, turning innerRadius 120
        // into 180; the next draw at an unchanged rate gets a step of 1.0.
        appliedZoomRate = zoomRate;
        innerRadius *= zoomStep;
        radius2 *= zoomStep;
        radius3 *= zoomStep;
        radius4 *= zoomStep;

        radius5 *= zoomStep;
        radius6 *= zoomStep;

        radius7 *= zoomStep;
        radius8 *= zoomStep;

        radius9 *= zoomStep;
        radius10 *= zoomStep;
        radius11 *= zoomStep;

        canvas.drawCircle(centerX,centerY,innerRadius,paint);
        canvas.drawCircle(centerX,centerY,radius2,paint);
        canvas.drawCircle(centerX,centerY,radius3,paint);
        canvas.drawCircle(centerX,centerY,radius4,paint);
        canvas.drawCircle(centerX,centerY,radius5,paint);
        canvas.drawCircle(centerX,centerY,radius6,paint);
        canvas.drawCircle(centerX,centerY,radius7,paint);
        canvas.drawCircle(centerX,centerY,radius8,paint);
        canvas.drawCircle(centerX,centerY,radius9,paint);
        canvas.drawCircle(centerX,centerY,radius10,paint);
        canvas.drawCircle(centerX,centerY,radius11,paint);
    }

    public void setZoomRate(double zoomRate) {
        this.zoomRate = zoomRate;
        invalidate();
    }
}
