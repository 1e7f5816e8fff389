/*
 * Draws an image clipped to a rectangle whose top two corners are rounded and whose bottom two are
 * square.
 */
package com.jalvivel.club.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.jalvivel.club.R;
import com.jalvivel.club.common.tools.AppUtils;

public class OvalTopImageView extends ImageView {

    private Path path;

    private float corner;
    private float rids[];

    public OvalTopImageView(Context context) {
        super(context);
        init();
    }

    public OvalTopImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.OvalTopImageView);
        if (a != null) {
            // Reads the first attribute of the OvalTopImageView styleable as the corner radius in
            // dp, defaulting to 8; the other constructors leave corner at 0, which gives square
            // corners.
            corner = a.getFloat(0, 8.0f);
            a.recycle();
        }
        init();
    }

    public OvalTopImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        path = new Path();
        float curCorner = AppUtils.dp2pxFloat(getContext(), corner);
        // Radii are x,y pairs in the order top-left, top-right, bottom-right, bottom-left, so only
        // the top corners get the converted radius.
        rids = new float[]{curCorner, curCorner, curCorner, curCorner, 0f, 0f, 0f, 0f};
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // The clip is rebuilt on every draw from the current size, so it follows resizes; the path
        // is reset and reused instead of being reallocated.
        RectF rectF = new RectF(0, 0, w, h);
        path.reset();
        path.addRoundRect(rectF, rids, Path.Direction.CW);
        // Clipping before super.onDraw limits the image drawing to the rounded shape.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }

}
