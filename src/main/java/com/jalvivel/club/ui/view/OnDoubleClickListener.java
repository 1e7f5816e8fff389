/*
 * Callback interface with two outcomes, onConfirm and onCancel, for a two-step click.
 */
package com.jalvivel.club.ui.view;

/**
 * @Description 需要连续点击两次的监听
 **/
public interface OnDoubleClickListener {
    void onConfirm();

    void onCancel();
}
