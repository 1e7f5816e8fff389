/*
 * One method, whose flag tells a double tap (true) from a single tap (false).
 */
package com.ixlelor.imagechoose.view;

/**
 * 大图点击回调：单击或双击一张图片时通知页面。
 */
public interface CustomClickCallback {
    void onCustomOnClick(boolean isDouble);
}
