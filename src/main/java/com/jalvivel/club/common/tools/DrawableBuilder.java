/*
 * Builds a rounded-rectangle background Drawable from values set through chained calls, and
 * build() picks one of two ways to draw it. When gradient positions are present it makes a
 * ShapeDrawable whose shader comes from a factory given this builder, and adds the border as a
 * separate layer through applyStroke. Otherwise it sets up a GradientDrawable with one solid color
 * or a gradient color list, plus that class's own stroke. Both paths share the corner radii and
 * the stroke and dash fields, and computeGradientVector turns the orientation and a width and
 * height into gradient end points.
 */
package com.jalvivel.club.common.tools;

import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;

public final class DrawableBuilder {
    /**
     * Set to LEFT_RIGHT in the constructor; it is used by the GradientDrawable path and by
     * computeGradientVector.
     */
    private GradientDrawable.Orientation gradientOrientation;
    int[] gradientColors;
    /**
     * A non-null, non-empty array here sends build() down the ShapeDrawable path.
     */
    float[] gradientPositions;
    /**
     * Eight values, an x and a y radius per corner in the order top-left, top-right, bottom-right,
     * bottom-left; it stays null until one of the radius setters runs.
     */
    private float[] cornerRadii;
    private int color;
    private int strokeColor;
    private float strokeWidth;
    /**
     * dashOn and dashOff are the dash and gap lengths; the ShapeDrawable border applies them only
     * when both are above zero.
     */
    private float dashOn;
    private float dashOff;

    private DrawableBuilder() {
        this.gradientOrientation = GradientDrawable.Orientation.LEFT_RIGHT;
    }

    public static DrawableBuilder create() {
        return new DrawableBuilder();
    }

    public DrawableBuilder setRadius(float radius) {
        if (cornerRadii == null) {
            cornerRadii = new float[8];
        }

        // Writes the same value into all eight entries, so setRadius(8) gives every corner an 8 by
        // 8 radius and replaces any earlier setRadii values.
        for (int i = cornerRadii.length - 1; i >= 0; --i) {
            this.cornerRadii[i] = radius;
        }
        return this;
    }

    public DrawableBuilder setRadii(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        if (cornerRadii == null) {
            cornerRadii = new float[8];
        }

        // Each corner is written twice because the array keeps separate x and y radii; setRadii(4,
        // 4, 0, 0) rounds only the two top corners.
        cornerRadii[0] = topLeft;
        cornerRadii[1] = topLeft;
        cornerRadii[2] = topRight;
        cornerRadii[3] = topRight;
        cornerRadii[4] = bottomRight;
        cornerRadii[5] = bottomRight;
        cornerRadii[6] = bottomLeft;
        cornerRadii[7] = bottomLeft;
        return this;
    }

    public DrawableBuilder setColor(int color) {
        this.color = color;
        return this;
    }

    public Drawable build() {
        if (gradientPositions != null && gradientPositions.length > 0) {
            ShapeDrawable.ShaderFactory factory = new GradientShaderFactory(this);
            ShapeDrawable drawable = new ShapeDrawable(new RoundRectShape(cornerRadii, null, null));
            drawable.setShaderFactory(factory);
            return applyStroke(drawable);
        } else {
            // gradient
            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadii(cornerRadii);

            // The solid color is used only when no gradient colors are set; an unset color stays
            // 0, which is transparent.
            if (gradientColors == null) {
                drawable.setColor(color);
            } else {
                drawable.setColors(gradientColors);
                drawable.setOrientation(gradientOrientation);
            }

            if (strokeWidth > 0 && strokeColor != 0) {
                // The width is cut down to an int, so 1.5 draws a 1 pixel stroke.
                drawable.setStroke((int) strokeWidth, strokeColor, dashOn, dashOff);
            }

            return drawable;
        }
    }

    private Drawable applyStroke(Drawable drawable) {
        // Returns the fill unchanged when the width or the color is zero; otherwise the fill
        // becomes layer 0 and a stroked round rect becomes layer 1 on top of it.
        if (strokeWidth != 0 && strokeColor != 0) {
            Drawable[] layers = new Drawable[2];
            layers[0] = drawable;

            ShapeDrawable border = new ShapeDrawable(new RoundRectShape(cornerRadii, null, null));
            Paint paint = border.getPaint();
            paint.setAntiAlias(true);
            paint.setDither(true);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(strokeColor);

            if (dashOn > 0 && dashOff > 0) {
                paint.setPathEffect(new DashPathEffect(new float[]{dashOn, dashOff}, 0));
            }

            layers[1] = border;
            LayerDrawable layerDrawable = new LayerDrawable(layers);
            // A stroke is centred on the shape edge, so the border layer is inset by half its
            // width on every side to keep the whole line inside the bounds; a width of 3 gives
            // ceil(1.5) = 2 pixels.
            final int halfStrokeWidth = (int) Math.ceil(strokeWidth / 2);
            layerDrawable.setLayerInset(1, halfStrokeWidth, halfStrokeWidth, halfStrokeWidth, halfStrokeWidth);
            return layerDrawable;
        }

        return drawable;
    }

    /**
     * Writes the start point into vec[0] and vec[1] and the end point into vec[2] and vec[3], so
     * vec needs at least four entries; BL_TR on a 100 by 50 box gives (0, 50) to (100, 0).
     */
    final void computeGradientVector(final int w, final int h, float vec[]) {
        float x0, y0, x1, y1;

        switch (gradientOrientation) {
            case TOP_BOTTOM:
                x0 = 0;
                y0 = 0;
                x1 = 0;
                y1 = h;
                break;

            case TR_BL:
                x0 = w;
                y0 = 0;
                x1 = 0;
                y1 = h;
                break;

            case RIGHT_LEFT:
                x0 = w;
                y0 = 0;
                x1 = 0;
                y1 = 0;
                break;

            case BR_TL:
                x0 = w;
                y0 = h;
                x1 = 0;
                y1 = 0;
                break;

            case BOTTOM_TOP:
                x0 = 0;
                y0 = h;
                x1 = 0;
                y1 = 0;
                break;

            case BL_TR:
                x0 = 0;
                y0 = h;
                x1 = w;
                y1 = 0;
                break;

            case LEFT_RIGHT:
                x0 = 0;
                y0 = 0;
                x1 = w;
                y1 = 0;
                break;

            // Covers TL_BR and any orientation without a case of its own.
            default: /* TL_BR */
                x0 = 0;
                y0 = 0;
                x1 = w;
                y1 = h;
                break;
        }
        vec[0] = x0;
        vec[1] = y0;
        vec[2] = x1;
        vec[3] = y1;
    }

}
