/*
 * Adds a small badge view as a child of the target group and positions it with translations
 * computed in onLayout from the parent's size, the gravity and the offsets. setRedDotData turns a
 * red point item into state: hidden, a plain dot, or a pill with the number or the item's text.
 * onMeasure derives the size from that text, and every setter requests layout so size and position
 * are recomputed.
 */
package com.jalvivel.club.common.view.bradgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.jalvivel.club.common.view.redpoint.RedPointItem;

/**
 * A red badge drawn over a target view: a plain dot, the "NEW" text or a number, as the red point
 * item says. It is added to the target (a ViewGroup) and placed by gravity and offset.
 */
public class QBadgeView extends View {

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    /**
     * Null means a plain dot; it decides both the measured size and whether any text is drawn.
     */
    private String text;
    private boolean shown;
    private int gravity = Gravity.END | Gravity.TOP;
    /**
     * In pixels: the distance from the chosen left or right edge, and from the top unless the
     * badge is centred vertically.
     */
    private float offsetX;
    private float offsetY;

    public QBadgeView(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        dotPaint.setColor(Color.RED);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // 10 dp scaled by density, for example 30 px at density 3.
        textPaint.setTextSize(10 * density);
    }

    /** Puts the badge into the target view group (once) and returns it. */
    public QBadgeView bindTarget(View target) {
        // An already bound badge is left as is, and a badge in another parent is moved. A target
        // that is not a ViewGroup is ignored, and the badge is returned unattached.
        if (target instanceof ViewGroup && getParent() != target) {
            if (getParent() instanceof ViewGroup) {
                ((ViewGroup) getParent()).removeView(this);
            }
            ((ViewGroup) target).addView(this, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return this;
    }

    /** Shows what the item says; a null or cancelled item hides the badge. */
    public QBadgeView setRedDotData(RedPointItem item) {
        shown = item != null && !item.isCancel;
        text = null;
        // Types other than number and string leave text null, which draws the plain dot.
        if (shown && item.mDotType == RedPointItem.RED_POINT_TYPE_NUM) {
            // The number is shown in full, so 120 gives "120" and a wider pill.
            text = String.valueOf(item.mRedNum);
        } else if (shown && item.mDotType == RedPointItem.RED_POINT_TYPE_STRING) {
            text = item.mRedText;
        }
        setVisibility(shown ? VISIBLE : GONE);
        requestLayout();
        return this;
    }

    /** Offsets in dp when {@code isDpValue}, else in pixels. */
    public QBadgeView setGravityOffset(float x, float y, boolean isDpValue) {
        offsetX = isDpValue ? x * density : x;
        offsetY = isDpValue ? y * density : y;
        requestLayout();
        return this;
    }

    public QBadgeView setBadgeGravity(int gravity) {
        this.gravity = gravity;
        requestLayout();
        return this;
    }

    public void hide(boolean animate) {
        shown = false;
        setVisibility(GONE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // At density 2, a dot is 16 by 16, and a pill is 32 px high and its text width plus 16 px
        // wide; since the width is never below the height, a short text stays round.
        int height = (int) (text == null ? 8 * density : 16 * density);
        int width = text == null ? height : Math.max(height, (int) (textPaint.measureText(text) + 8 * density));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The measure specs passed to the parent are not consulted here; instead, the badge is
        // shifted by translation from the left and top where the parent laid it out.
        if (getParent() instanceof View) {
            View parent = (View) getParent();
            int horizontal = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
            // Any horizontal gravity other than LEFT, after START and END are resolved for the
            // layout direction, lands at the right edge minus offsetX; this includes
            // CENTER_HORIZONTAL.
            float x = horizontal == Gravity.LEFT ? offsetX
                    : parent.getWidth() - getWidth() - offsetX;
            // Only CENTER_VERTICAL centres the badge; TOP, BOTTOM and everything else use offsetY
            // from the top.
            float y = (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.CENTER_VERTICAL
                    ? (parent.getHeight() - getHeight()) / 2f : offsetY;
            // For a 100 px parent, a 32 px badge with END gravity and offset 4 gives x = 64, and
            // laid out at left 0 it is translated by 64.
            setTranslationX(x - left);
            setTranslationY(y - top);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!shown) {
            return;
        }
        // A corner radius of half the height rounds the ends fully, so a square becomes a circle
        // and a wider view a pill.
        float radius = getHeight() / 2f;
        canvas.drawRoundRect(0, 0, getWidth(), getHeight(), radius, radius, dotPaint);
        if (text != null) {
            // ascent is negative, so subtracting the mean of descent and ascent moves the baseline
            // below the centre by half the glyph height, centring the text vertically.
            float baseline = radius - (textPaint.descent() + textPaint.ascent()) / 2f;
            canvas.drawText(text, getWidth() / 2f, baseline, textPaint);
        }
    }
}
