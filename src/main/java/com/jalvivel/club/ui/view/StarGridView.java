/*
 * Lets a GridView sit inside a ScrollView by measuring to its full content height, so every row is
 * laid out and the outer view does all the scrolling.
 */
package com.jalvivel.club.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView that shows all its rows, for a grid inside a ScrollView: it measures to the full
 * height of its items instead of scrolling itself.
 */
public class StarGridView extends GridView {

    public StarGridView(Context context) {
        super(context);
    }

    public StarGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size that fits in a MeasureSpec's size bits. With
        // AT_MOST, GridView adds up every row's height instead of limiting itself to a visible
        // window.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
