/*
 * Draws a row of page indicators for a banner, one bitmap per page, with a separate bitmap for the
 * current page. setBitmaps loads both images and setSizes sets target sizes. Each of them calls
 * scaleBitmaps, which resizes the bitmaps and caches their dimensions. onMeasure sizes the view
 * and onDraw places each bitmap using only those cached dimensions and the spacing. Because both
 * setters rescale, setSizes may be called before or after setBitmaps, but nothing is drawn until
 * both bitmaps exist.
 */
package com.jalvivel.club.ui.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.zhpan.bannerview.indicator.BaseIndicatorView;

public class DrawableIndicator extends BaseIndicatorView {

    /**
     * Bitmaps for pages other than the current one and for the current page; they stay null until
     * setBitmaps runs.
     */
    private Bitmap normalBitmap;
    private Bitmap selectedBitmap;

    /**
     * Dimensions of the bitmaps after scaling, written only by scaleBitmaps; they stay zero until
     * a bitmap is set, which makes onMeasure report zero.
     */
    private int normalBitmapWidth;
    private int selectedBitmapWidth;
    private int normalBitmapHeight;
    private int selectedBitmapHeight;
    /**
     * Cleared when the bitmap came from drawableToBitmap. That bitmap is mutable, so the flag is
     * what sends it through the matrix resampling path.
     */
    private boolean normalScalable = true;
    private boolean selectedScalable = true;

    /**
     * Horizontal gap in pixels between neighbouring indicators, starting at zero.
     */
    private int spacing;

    /**
     * Target sizes from setSizes; while null, scaleBitmaps keeps each bitmap at its decoded size.
     */
    private IndicatorSize sizes;

    public DrawableIndicator(Context context) {
        this(context, null);
    }

    public DrawableIndicator(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawableIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Tries BitmapFactory first. A resource it cannot decode, such as an XML vector or shape
     * drawable, yields null and is rasterized through drawableToBitmap instead.
     */
    public DrawableIndicator setBitmaps(@DrawableRes int normal,
                                        @DrawableRes int selected) {
        normalBitmap = selectedBitmap =
                BitmapFactory.decodeResource(getResources(), normal);
        selectedBitmap = BitmapFactory.decodeResource(getResources(), selected);
        if (normalBitmap == null) {
            normalBitmap = drawableToBitmap(getContext(), normal);
            normalScalable = false;
        }
        if (selectedBitmap == null) {
            selectedBitmap = drawableToBitmap(getContext(), selected);
            selectedScalable = false;
        }
        scaleBitmaps();
        postInvalidate();
        return this;
    }

    public DrawableIndicator setSizes(int normalWidth, int normalHeight, int selectedWidth, int selectedHeight) {
        sizes = new IndicatorSize(normalWidth, normalHeight, selectedWidth, selectedHeight);
        scaleBitmaps();
        postInvalidate();
        return this;
    }

    /**
     * Negative values are ignored and keep the previous spacing.
     */
    public DrawableIndicator setSpacing(int spacing) {
        if (spacing >= 0) {
            this.spacing = spacing;
            postInvalidate();
        }
        return this;
    }

    /**
     * For each non-null bitmap with sizes set, a mutable scalable bitmap has its width and height
     * reconfigured in place. Any other bitmap is replaced by a filtered scaled copy, e.g. 40x40
     * toward a 20x10 target uses scales 0.5 and 0.25.
     */
    private void scaleBitmaps() {
        if (selectedBitmap != null) {
            if (sizes != null) {
                if (selectedBitmap.isMutable() && selectedScalable) {
                    selectedBitmap.setWidth(sizes.selectedWidth);
                    selectedBitmap.setHeight(sizes.selectedHeight);
                } else {
                    int width = selectedBitmap.getWidth();
                    int height = selectedBitmap.getHeight();
                    float scaleWidth = (float) sizes.selectedWidth / width;
                    float scaleHeight = (float) sizes.selectedHeight / height;
                    Matrix matrix = new Matrix();
                    matrix.postScale(scaleWidth, scaleHeight);
                    selectedBitmap = Bitmap.createBitmap(selectedBitmap, 0, 0, width, height, matrix, true);
                }
            }
            // Cached after any scaling so onMeasure and onDraw read the final size.
            this.selectedBitmapWidth = selectedBitmap.getWidth();
            this.selectedBitmapHeight = selectedBitmap.getHeight();
        }


        if (normalBitmap != null) {
            if (sizes != null) {
                if (normalBitmap.isMutable() && normalScalable) {
                    normalBitmap.setWidth(sizes.normalWidth);
                    normalBitmap.setHeight(sizes.normalHeight);
                } else {
                    int width = normalBitmap.getWidth();
                    int height = normalBitmap.getHeight();
                    float scaleWidth = (float) sizes.normalWidth / normalBitmap.getWidth();
                    float scaleHeight = (float) sizes.normalHeight / normalBitmap.getHeight();
                    Matrix matrix = new Matrix();
                    matrix.postScale(scaleWidth, scaleHeight);
                    normalBitmap = Bitmap.createBitmap(normalBitmap, 0, 0, width, height, matrix, true);
                }
            }
            this.normalBitmapWidth = normalBitmap.getWidth();
            this.normalBitmapHeight = normalBitmap.getHeight();
        }
    }

    /**
     * Pages before the current one sit at i*(normalWidth+spacing), and the current page uses the
     * same x with the selected bitmap. Pages after it are shifted by the selected width in place
     * of one normal width. With normal width 10, selected width 20, spacing 5 and current page 1
     * of 3, x is 0, 15 and 40.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A single page, no pages, or a missing bitmap draws nothing.
        if (getPageSize() <= 1 || selectedBitmap == null || normalBitmap == null) {
            return;
        }
        for (int index = 1; index < getPageSize() + 1; index++) {
            Bitmap bitmap = normalBitmap;
            int left, top;
            int i = index - 1;
            if (i < getCurrentPosition()) {
                left = i * normalBitmapWidth + i * spacing;
                // Each bitmap is centred vertically on the measured height.
                top = getMeasuredHeight() / 2 - normalBitmapHeight / 2;
            } else if (i == getCurrentPosition()) {
                left = i * normalBitmapWidth + i * spacing;
                top = getMeasuredHeight() / 2 - selectedBitmapHeight / 2;
                bitmap = selectedBitmap;
            } else {
                int offset = i - 1;
                left = offset * normalBitmapWidth + i * spacing + (selectedBitmapWidth);
                top = getMeasuredHeight() / 2 - normalBitmapHeight / 2;
            }
            drawBitmapAt(canvas, left, top, bitmap);
        }
    }

    private void drawBitmapAt(Canvas canvas, int x, int y, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, x, y, null);
    }

    /**
     * Overrides the size the base class measured. Width is one selected slot plus pageSize-1
     * normal slots with spacing, matching onDraw: the example there gives 20 + 2*(5+10) = 50.
     * Height is the taller bitmap.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = Math.max(selectedBitmapHeight, normalBitmapHeight);
        int width = selectedBitmapWidth + (getPageSize() - 1) * (spacing + normalBitmapWidth);
        setMeasuredDimension(width, height);
    }

    /**
     * Target pixel sizes for both states. The constructor takes normal width and height first,
     * then selected width and height.
     */
    static class IndicatorSize {
        int normalWidth;
        int selectedWidth;
        int normalHeight;
        int selectedHeight;

        public IndicatorSize(int normalWidth, int normalHeight, int selectedWidth, int selectedHeight) {
            this.normalWidth = normalWidth;
            this.selectedWidth = selectedWidth;
            this.normalHeight = normalHeight;
            this.selectedHeight = selectedHeight;
        }
    }

    /**
     * Creates an ARGB_8888 bitmap at the drawable's intrinsic size, bounds the drawable to the
     * whole canvas and draws it. Below API 21 the drawable is first wrapped and mutated through
     * DrawableCompat.
     */
    public static Bitmap drawableToBitmap(Context context, int resId) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);

        if (android.os.Build.VERSION.SDK_INT < 21) {
            drawable = DrawableCompat.wrap(drawable).mutate();
        }

        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
