/*
 * Handler on the given looper that forwards every message to the activity's handleMessage, passing
 * the activity's handler field rather than itself.
 */
package com.jalvivel.club.ui.shake.play;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 【消息处理】 将消息转交给页面处理
 */
class MessageHandler extends Handler {
    final PlayEggsActivity activity;

    MessageHandler(PlayEggsActivity activity, Looper mainLooper) {
        super(mainLooper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.handleMessage(activity.handler, msg);
    }
}
