/*
 * A ViewPager subclass that adds no behavior; both constructors pass straight to ViewPager, and
 * the one taking attributes is the one used when inflating from XML.
 */
package com.ixlelor.imagechoose.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * 大图浏览的ViewPager，由布局创建。
 */
public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
