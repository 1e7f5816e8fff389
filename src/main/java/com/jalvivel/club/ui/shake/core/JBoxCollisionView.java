/*
 * FrameLayout that forwards its lifecycle to a ShakeViewPhysics built with this view. Size changes
 * go to setSize, each layout goes to start, each drawn frame goes to step, and reset goes to
 * release. Within one layout pass onSizeChanged runs before onLayout, so setSize is called before
 * start.
 */
package com.jalvivel.club.ui.shake.core;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class JBoxCollisionView extends FrameLayout {
    private ShakeViewPhysics collisionEngine;

    public JBoxCollisionView(@NonNull Context context) {
        this(context, null);
    }

    public JBoxCollisionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JBoxCollisionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // ViewGroups skip onDraw by default; clearing that flag is what makes step run on each
        // draw.
        setWillNotDraw(false);
        collisionEngine = new ShakeViewPhysics(context, this);
    }

    public void reset() {
        collisionEngine.release();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        collisionEngine.step();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        collisionEngine.start(changed);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        collisionEngine.setSize(w, h);
    }
}
