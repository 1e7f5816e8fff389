/*
 * Extends StateListDrawable with a counter that image loading callbacks use to learn which bitmap
 * arrived first, plus a slot that holds the normal-state drawable until it may be added. The count
 * is volatile and is changed only under this object's lock. The total count only stores and
 * returns a value, starting at Integer.MAX_VALUE.
 */
package com.zaltavel.component.baseui.view;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * 自定义 CustomStateListDrawable，记录已经添加的 Drawable 数量，
 * 并可缓存正常状态下的 Drawable
 *
 * @see StateListDrawable
 *
 */
public class CustomStateListDrawable extends StateListDrawable {

    /**
     * 当前已经添加的 Bitmap 数量
     */
    private volatile int mCustomCount = 0;

    /**
     * 最终需要添加的 Bitmap 数量
     */
    private int mTotalCount = Integer.MAX_VALUE;

    /**
     * 当处于正常状态时，需要展示的图片 Drawable
     */
    private Drawable mNormalDrawable = null;

    public int getCount() {
        return mCustomCount;
    }

    public Drawable getNormalDrawable() {
        return mNormalDrawable;
    }

    public int getTotalCount() {
        return mTotalCount;
    }

    public void incrementCount(int value) {
        synchronized (this) {
            mCustomCount += value;
        }
    }

    public void setCount(int mCustomCount) {
        synchronized (this) {
            this.mCustomCount = mCustomCount;
        }
    }

    public void setNormalDrawable(Drawable mNormalDrawable) {
        this.mNormalDrawable = mNormalDrawable;
    }

    public void setTotalCount(int mTotalCount) {
        this.mTotalCount = mTotalCount;
    }
}
