/*
 * Runnable that finishes every activity held by ActivityStack; CrashHandler posts it to the main
 * thread before exiting.
 */
package com.jalvivel.club.common.base;

import com.zaltavel.component.baseui.activitystack.ActivityStack;

class ActivityStackFinisher implements Runnable {
    final CrashHandler owner;

    ActivityStackFinisher(CrashHandler crashHandler) {
        this.owner = crashHandler;
    }

    @Override
    public void run() {
        ActivityStack.finishAll();
    }
}
