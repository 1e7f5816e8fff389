/*
 * Callback that LoadingManager.notifyVisibility calls on each registered listener with a show
 * flag.
 */
package com.jalvivel.club.call.state;

public interface VisibilityListener {
    void onVisibilityChanged(boolean isShow);
}
