/*
 * Delivers a DirCleanThread result to its callback on the thread it is posted to. The owner's
 * callback field is read when run executes, and a null callback drops the result.
 */
package com.jalvivel.club.common.tools;

class CallbackRunner implements Runnable {
    final boolean success;

    final DirCleanThread owner;
    CallbackRunner(DirCleanThread owner, boolean success) {
        this.owner = owner;
        this.success = success;
    }

    @Override public void run() {
        if (this.owner.callback != null) {
            this.owner.callback.onResult(this.success);
        }
    }
}
