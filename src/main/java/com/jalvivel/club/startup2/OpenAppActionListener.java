/*
 * Receives Kepler open-page status callbacks and reposts each status to the main thread as an
 * OpenAppStatusTask. The message text is dropped, and filtering happens in the task.
 */
package com.jalvivel.club.startup2;

import android.os.Handler;

import com.kepler.jd.Listener.OpenAppAction;
import com.jalvivel.club.common.base.BaseApp;

final class OpenAppActionListener implements OpenAppAction {
    final JdCpsManager.OpenResultCallback callback;

    OpenAppActionListener(JdCpsManager.OpenResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onStatus(int what, String msg) {
        Handler handler = BaseApp.getMainHandler();
        handler.post(new OpenAppStatusTask(this, what));
    }
}
