/*
 * Checks the app's signature through native code on a worker thread and ends the current process
 * unless the check returns the string "1".
 */
package com.jalvivel.club.d.launch;

import com.jalvivel.club.core.jni.JNIUtils;

class SignatureCheckRunnable implements Runnable {
    final AppStartupTask owner;

    SignatureCheckRunnable(AppStartupTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (!"1".equals(JNIUtils.checkSign(owner.activity.getApplicationContext()))) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}
