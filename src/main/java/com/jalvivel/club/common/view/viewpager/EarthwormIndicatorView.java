/*
 * Draws a single filled pill-shaped bar whose horizontal position and width are set through move
 * and whose height follows the view's height. onSizeChanged sets the top and bottom edges, move
 * sets the left and right edges, and onDraw rounds the ends.
 */
package com.jalvivel.club.common.view.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.jalvivel.club.R;
import com.jalvivel.club.common.tools.ColorUtils;

public final class EarthwormIndicatorView extends View {
    private RectF mRectF = new RectF();
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public EarthwormIndicatorView(Context context) {
        this(context, null);
    }

    public EarthwormIndicatorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EarthwormIndicatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(ColorUtils.getColorRes(R.color.red_1));
    }

    /**
     * The right edge is left plus width, so left 40 and width 20 span 40 to 60. Until the first
     * call, the bar has zero width and nothing shows. postInvalidate allows calls from any thread.
     */
    public void move(float left, float width) {
        mRectF.left = left;
        mRectF.right = mRectF.left + width;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A radius of half the height gives fully round ends; a height of 8 gives a radius of 4.
        float mRx = mRectF.height() / 2;
        canvas.drawRoundRect(mRectF, mRx, mRx, mPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The vertical bounds are set only here, so the bar always spans the view's full height.
        mRectF.top = 0;
        mRectF.bottom = h;
    }
}
