package com.megvii.idcard.demo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The card outline over the camera preview of the vertical scan screen: a card-shaped box
 * (85.6 x 54 mm) across most of the view's width, the rest dimmed. Its match line (the box's
 * border drawn in the "card found" colour) shows while a frame is accepted.
 */
public class IDCardGuide extends View {

    /** Width over height of an ID card. */
    protected static final float CARD_RATIO = 85.6f / 54f;

    private final Paint mShadePaint = new Paint();
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mDrawRect;
    private boolean mDrawMatchLine;

    public IDCardGuide(Context context) {
        this(context, null);
    }

    public IDCardGuide(Context context, AttributeSet attrs) {
        super(context, attrs);
        mShadePaint.setColor(0x99000000);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(4);
    }

    /**
     * The box in the view's own pixels.
     */
    protected RectF getBox(int width, int height) {
        float boxWidth = width * 0.8f;
        float boxHeight = boxWidth / CARD_RATIO;
        float left = (width - boxWidth) / 2;
        float top = (height - boxHeight) / 2;
        return new RectF(left, top, left + boxWidth, top + boxHeight);
    }

    /**
     * The box as fractions of the view's width and height.
     */
    public RectF getPosition() {
        int width = Math.max(getWidth(), 1);
        int height = Math.max(getHeight(), 1);
        RectF box = getBox(width, height);
        return new RectF(box.left / width, box.top / height, box.right / width, box.bottom / height);
    }

    /**
     * The box in screen pixels.
     */
    public RectF getScreenPosition() {
        int[] location = new int[2];
        getLocationOnScreen(location);
        RectF box = getBox(getWidth(), getHeight());
        box.offset(location[0], location[1]);
        return box;
    }

    public void setDrawRect(boolean drawRect) {
        mDrawRect = drawRect;
        invalidate();
    }

    public void setDrawMatchLine(boolean drawMatchLine) {
        mDrawMatchLine = drawMatchLine;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!mDrawRect) {
            return;
        }
        RectF box = getBox(getWidth(), getHeight());
        canvas.drawRect(0, 0, getWidth(), box.top, mShadePaint);
        canvas.drawRect(0, box.bottom, getWidth(), getHeight(), mShadePaint);
        canvas.drawRect(0, box.top, box.left, box.bottom, mShadePaint);
        canvas.drawRect(box.right, box.top, getWidth(), box.bottom, mShadePaint);
        mLinePaint.setColor(mDrawMatchLine ? Color.GREEN : Color.WHITE);
        canvas.drawRect(box, mLinePaint);
    }
}
