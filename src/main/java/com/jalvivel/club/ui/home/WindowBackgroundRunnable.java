/*
 * Sets the window background to the white color resource, but only if the activity is neither
 * finishing nor destroyed when the runnable executes.
 */
package com.jalvivel.club.ui.home;

import com.jalvivel.club.R;

class WindowBackgroundRunnable implements Runnable {
    final BaseHomeActivity activity;

    WindowBackgroundRunnable(BaseHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isDestroyed() && !activity.isFinishing()) {
            activity.getWindow().setBackgroundDrawableResource(R.color.white);
        }
    }
}
