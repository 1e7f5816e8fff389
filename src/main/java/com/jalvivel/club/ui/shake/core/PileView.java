/*
 * Lays out children as a vertical stack of cellWidth squares centered horizontally, with the last
 * child at the bottom and each earlier one cellStep pixels higher. cellStep starts at 8 dp and
 * shrinks so the whole stack fits the view height. A LayoutTransition set up in the constructor
 * animates children as they are added or removed. Neither setCellWidth nor setInnerPadding
 * requests a layout, so both take effect at the next layout pass.
 */
package com.jalvivel.club.ui.shake.core;

import android.animation.Animator;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * 限根据数量生成的 线性 桩形布局 当现象子View时候即可看到从上往下的摔向桩形布局底部的动画
 */

public class PileView extends ViewGroup {
    private int defaultStep;
    private int innerPadding;
    private int cellStep;
    private int cellWidth;
    /**
     * When not 1, each child's alpha becomes this value raised to its level, so children higher in
     * the stack get fainter; for example, 0.8 gives level 2 an alpha of 0.64.
     */
    private float fadeFactor = 1.f;
    private int[] screenLocation;

    public PileView(Context context) {
        this(context, null, 0);
    }

    public PileView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void initTransitions(){
        //创建一个 LayoutTransition 对象
        LayoutTransition layoutTransition = new LayoutTransition();
        // Types 0 to 3 are LayoutTransition's CHANGE_APPEARING, CHANGE_DISAPPEARING, APPEARING and
        // DISAPPEARING.
        layoutTransition.setStagger(0,200);
        layoutTransition.setStagger(1,500);
        layoutTransition.setStagger(2,500);
        layoutTransition.setStagger(3,500);

        // 监听 APPEARING 的动画执行
        {
            PropertyValuesHolder pvhScale2X = PropertyValuesHolder.ofFloat("scaleX", 0.5f, 1f);
            PropertyValuesHolder pvhScale2Y = PropertyValuesHolder.ofFloat("scaleY", 0.5f, 1f);
            // LayoutTransition runs a copy of each animator on the child being animated, so naming
            // this view as the target does not animate the container itself. New children fade in,
            // grow from half size, and rise 50 px into place.
            Animator animIn = ObjectAnimator.ofPropertyValuesHolder(
                    this,
                    PropertyValuesHolder.ofFloat("alpha", 0, 1),
                    pvhScale2X,
                    pvhScale2Y,
                    PropertyValuesHolder.ofFloat("translationY",  50, 0f));
            animIn.setInterpolator(new AccelerateDecelerateInterpolator());
            layoutTransition.setAnimator(2, animIn);


            // 监听 DISAPPEARING 的动画执行
            Animator animOut = ObjectAnimator.ofPropertyValuesHolder(
                    this,
                    PropertyValuesHolder.ofFloat("alpha", 1, 0),
                    PropertyValuesHolder.ofFloat("rotationY", 0, 90));
            layoutTransition.setAnimator(3, animOut);

            // With these two animators, siblings shifted by a removal (type 1) or by an addition
            // (type 0) animate only their alpha, from 1 to 0.
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(null,"alpha",1,0);
            scaleX.setInterpolator(new AccelerateDecelerateInterpolator());
            layoutTransition.setAnimator(1,scaleX);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(null,"alpha",1,0);
            scaleY.setInterpolator(new AccelerateDecelerateInterpolator());
            layoutTransition.setAnimator(0,scaleY);
        }

        setLayoutTransition(layoutTransition);
    }

    public PileView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        defaultStep = dpToPx(8f);
        initTransitions();
    }


    private int dpToPx(float dp) {
        Resources r = getResources();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Children added without params get cellWidth squares once cellWidth is set, and wrap
        // content before that.
        if (cellWidth > 0) {
            return new MarginLayoutParams(cellWidth, cellWidth);
        } else {
            return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }


    /**
     * The position is read once and cached; only after this first call does onLayout refresh the
     * same array on changed layouts.
     */
    public int[] getScreenLocation() {
        if (screenLocation == null) {
            screenLocation = new int[2];
            getLocationInWindow(screenLocation);
        }

        return screenLocation;
    }



    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (changed && screenLocation != null) {
            getLocationInWindow(screenLocation);
        }
        int width = r - l;
        int height = b - t;
        int n = getChildCount();
        cellStep = defaultStep;
        if (n > 1) {
            // The space left for steps is the height minus one cell and minus padding above and
            // below, split over n - 1 gaps. The result is never above defaultStep and never below
            // 1 px. Example: height 300, cellWidth 120, innerPadding 15 and 11 children give 150 /
            // 10 = 15.
            float step = (getHeight() - cellWidth - innerPadding * 2) * 1.0f / (n - 1);

            if (step < cellStep) {
                cellStep = Math.max((int) step, 1);
            }
        }

        int left = (int) ((width - cellWidth) / 2.0f);
        int right = left + cellWidth;
        for (int i = 0; i < n; i++) {
            View child = getChildAt(i);

            if (child.getVisibility() == GONE) {
                continue;
            }
            // Levels count every child, including GONE ones, so a skipped child leaves its gap.
            // With the example above, child 10 (level 0) spans 165 to 285 and child 0 (level 10)
            // spans 15 to 135, leaving innerPadding below the bottom cell.
            int level = (n - 1) - i;
            int bottom = height - cellStep * level;
            int top = bottom - cellWidth - innerPadding;
            // The child's size always comes from cellWidth, not from its measurement.
            child.layout(left, top, right, top + cellWidth);
            if (fadeFactor != 1.f) {
                float alpha = (float) Math.pow(fadeFactor, level);
                child.setAlpha(alpha);
            }

        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int n = getChildCount();
        for (int i = 0; i < n; i++) {
            View child = getChildAt(i);
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setCellWidth(int cellWidth) {
        this.cellWidth = cellWidth;
    }

    public void setInnerPadding(int innerPadding) {
        this.innerPadding = innerPadding;
    }
}
