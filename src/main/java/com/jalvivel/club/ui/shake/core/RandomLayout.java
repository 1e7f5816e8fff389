/*
 * Scatters children at random, non-overlapping positions, placing the child with the smallest
 * measured area first, in the center. Each layout pass rebuilds a list of (index, area) cells from
 * the children, sorts it by area, and places every child not yet in placedViews. Already placed
 * children are laid out again at their current bounds, so their positions stay fixed until they
 * are removed. The usable area is the size recorded in onSizeChanged, and overlap is tested on
 * bounds expanded by each child's margins.
 */
package com.jalvivel.club.ui.shake.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * 随机的布局
 */

public class RandomLayout extends ViewGroup {
    private final Context context;
    private List<CellInfo> cells = new ArrayList<>();
    /**
     * Children already given a position, in placement order; removeView and removeAllViews keep
     * this list in step with the children.
     */
    private List<View> placedViews = new ArrayList<>();
    private int layoutWidth, layoutHeight;
    private int offsetX, offsetY;
    private int childWidth, childHeight;
    private int right, bottom;
    private Rect otherRect = new Rect();
    private Rect curRect = new Rect();
    private Random random = new Random();

    public RandomLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RandomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // placeView casts every child's params to MarginLayoutParams, which this check ensures.
        return p instanceof MarginLayoutParams;
    }

    public void layoutChildren() {
        int count = this.getChildCount();

        // 保持自适应排序
        for (int i = 0; i < count; i++) {
            // Cells are reused only as holders: each pass rewrites index and area from child i, so
            // the order left by the previous sort does not matter.
            CellInfo info = ( i < cells.size() ? cells.get(i) : null );
            if (info == null)
                cells.add(i, new CellInfo(i, getChildAt(i)));
            else {
                info.setIndex(i);
                info.setArea(getChildAt(i));
            }
        }

        // Drops cells beyond the child count after children were removed.
        if (cells.size() > count) {
            for (int i = cells.size()-1; i >= count; i--) {
                cells.remove(i);
            }
        }

        // Sorts in ascending area, so smaller children claim space first.
        Collections.sort(cells);

        for (int i = 0; i <= cells.size()-1; i++) {
            View view = getChildAt(cells.get(i).index);

            if (!placedViews.contains(view)) {
                // Attempts continue while this counts down from 20 to 0, giving 21 random tries
                // before giving up.
                int permutebits = 20;

                while (true) {
                    if (placeView(view)) {
                        placedViews.add(view);
                        break;
                    }

                    // 多次尝试仍放不下，则移出可见区域
                    if (permutebits <= 0) {
                        // A child that found no free spot gets a zero-size frame outside the
                        // visible area and is not added to placedViews, so the next layout pass
                        // tries it again.
                        view.layout(-1, -1, -1, -1);
                        break;
                    }
                    permutebits--;
                }
            } else {
                layoutParams(view);
            }
        }
    }

    private void layoutParams(View view) {
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    }

    // 计算出两两相交
    private boolean placeView(View view) {
        int left = ((MarginLayoutParams) view.getLayoutParams()).leftMargin;
        int top = ((MarginLayoutParams) view.getLayoutParams()).topMargin;
        int right = ((MarginLayoutParams) view.getLayoutParams()).rightMargin;
        int bottom = ((MarginLayoutParams) view.getLayoutParams()).bottomMargin;

        // 布局的控件的宽和高，包含其外边距
        childWidth = view.getMeasuredWidth() + left + right;
        childHeight = view.getMeasuredHeight() + top + bottom;

        // 如果此时还没有布局任何控件，则此View将存放在布局的中央
        if (placedViews.size() == 0) {
            // Only the first placed child is centered; later ones start at random positions.
            offsetX = (layoutWidth - childWidth) / 2 - left;
            offsetY = (layoutHeight - childHeight) / 2;
        } else {
            // 此View的第一个点的坐标范围在父布局肯定是范围之内的值
            offsetX = random.nextInt(layoutWidth - childWidth + 1 > 0 ? layoutWidth - childWidth + 1 : 1);
            offsetY = random.nextInt(layoutHeight - childHeight + 1 > 0 ? layoutHeight - childHeight + 1 : 1);
        }

        // 根据左上角的点和此View的宽高，得出它的另外一个点的坐标
        this.right = offsetX + childWidth;
        this.bottom = offsetY + childHeight;

        curRect.set(offsetX, offsetY, this.right, this.bottom);

        // 如果已经布局的View区域与新的View区域存在交集，则返回false，否则，就是在此区域能放下此View了
        for (View placedView : placedViews) {
            int placedLeft = ((MarginLayoutParams) placedView.getLayoutParams()).leftMargin;
            int placedTop = ((MarginLayoutParams) placedView.getLayoutParams()).topMargin;
            int placedRight = ((MarginLayoutParams) placedView.getLayoutParams()).rightMargin;
            int placedBottom = ((MarginLayoutParams) placedView.getLayoutParams()).bottomMargin;

            otherRect.set(placedView.getLeft() - placedLeft, placedView.getTop() - placedTop,
                    placedView.getRight() + placedRight, placedView.getBottom() + placedBottom);

            // Rect.intersect shrinks curRect when it returns true, which does not matter here
            // because curRect is rebuilt on the next attempt. Rects that only share an edge do not
            // count as overlapping.
            if (curRect.intersect(otherRect)) {
                return false;
            }
        }

        // Margins are removed again so the view's own frame sits inside the tested outer box.
        view.layout(offsetX + left, offsetY + top, this.right - right, this.bottom - bottom);
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = this.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Until this runs both values are 0, which collapses the random offset range to 0.
        layoutWidth = w;
        layoutHeight = h;
    }

    @Override
    @SuppressLint("DrawAllocation")
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutChildren();
    }

    @Override
    public void addView(View child) {
        //just add the view to the ViewGroup
        //then call requestLayout and let method onLayout to deal with layout
        super.addView(child);
    }

    @Override
    public void removeAllViews() {
        super.removeAllViews();
        placedViews.clear();
    }

    @Override
    public void removeView(View view) {
        super.removeView(view);
        placedViews.remove(view);
    }

    private static class CellInfo implements Comparable<CellInfo> {
        int index;
        int area;

        public CellInfo(int i, View v) {
            index = i;
            area = v.getMeasuredWidth() * v.getMeasuredHeight();
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setArea(View view) {
            this.area = view.getMeasuredWidth() * view.getMeasuredHeight();
        }

        //via this override method call Collections.sort will order cells by view' area
        @Override
        public int compareTo(@NonNull CellInfo other) {
            // The difference of areas gives ascending order by area.
            return this.area - other.area;
        }
    }

    public static class LayoutParams extends MarginLayoutParams {
        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
