/*
 * Extends StateListDrawable with a counter, a total limit and a separately held normal drawable,
 * none of which affect drawing here. Count changes lock on the instance and the field is volatile,
 * so getCount sees the latest value without locking; the total defaults to Integer.MAX_VALUE.
 */
package com.jalvivel.club.common.view;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * ************
 * FileName: CustomStateListDrawable
 * Description:自定义 StateListDrawable
 ****************
 */
public class CustomStateListDrawable extends StateListDrawable {

  private Drawable mNormalDrawable = null;
  private volatile int mCustomCount = 0;
  private int mTotalCount = Integer.MAX_VALUE;

  public CustomStateListDrawable() {
    super();
  }

  public int getCount() {
    return mCustomCount;
  }

  public Drawable getNormalDrawable() {
    return mNormalDrawable;
  }

  public int getTotalCount() {
    return mTotalCount;
  }

  public void incrementCount(int count) {
    synchronized (this) {
      mCustomCount += count;
    }
  }

  public void setCount(int count) {
    synchronized (this) {
      mCustomCount = count;
    }
  }

  public void setNormalDrawable(Drawable pNormalDrawable) {
    mNormalDrawable = pNormalDrawable;
  }

  public void setTotalCount(int count) {
    mTotalCount = count;
  }
}
