/*
 * Single-receiver callback to which LoadingManager.notifyStateChange passes a state string.
 */
package com.jalvivel.club.call.state;

public interface StateListener {
    void onStateChange(String state);
}
