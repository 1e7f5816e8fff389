/*
 * Wraps a Runnable so that any Throwable it throws is reported through EventUtils instead of
 * escaping run; a null task makes run a no-op.
 */
package com.zaltavel.component.jsapi.data;

import com.zaltavel.component.jsapi.utils.EventUtils;

public class SafeRunnable implements Runnable {

    final Runnable mTask;

    public SafeRunnable(Runnable task) {
        this.mTask = task;
    }

    @Override
    public void run() {
        try {
            if (mTask != null) {
                mTask.run();
            }
        } catch (Throwable throwable) {
            EventUtils.baseErrorMsgUpload( 90150004, throwable, 15);
            
        }
    }

    static final String TAG = "SafeRunnable";
}
