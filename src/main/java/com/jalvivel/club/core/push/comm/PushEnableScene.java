/*
 * A request object whose public enablePush field carries the notification state, built on
 * LekaRequest with the fixed arguments route0010/leka, push and enable_push.
 */
package com.jalvivel.club.core.push.comm;

import com.jalvivel.club.clipboard.LekaRequest;

/**
 * Tells the server whether the app's notifications are on (1) or off (0).
 */
public class PushEnableScene extends LekaRequest {
    public int enablePush;

    public PushEnableScene() {
        super("route0010/leka", "push", "enable_push");
    }
}
