/*
 * Callback the loading overlay fires when a retry is requested.
 */
package com.jalvivel.club.common.view;

public interface LoadingListener {
    public abstract void onRetryClick();
}
