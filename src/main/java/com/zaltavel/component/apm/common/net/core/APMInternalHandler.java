/*
 * The looper passed to the constructor decides which thread the scene callbacks run on. Each
 * message triggers exactly one of the scene's four callbacks, and a message with an unknown what
 * is ignored.
 */
package com.zaltavel.component.apm.common.net.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Hands a request's result to the scene on the main thread: {@code msg.obj} is the scene, and
 * {@code what} is one of its MSG_SUCCESS, MSG_FAILED, MSG_PROGRESS and MSG_START.
 */
class APMInternalHandler extends Handler {

    APMInternalHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        // The cast assumes every message sent to this handler carries an APMNetSceneBase in obj.
        APMNetSceneBase scene = (APMNetSceneBase) msg.obj;
        switch (msg.what) {
            case APMNetSceneBase.MSG_SUCCESS:
                scene.onSuccess();
                break;
            case APMNetSceneBase.MSG_FAIL:
                scene.onFailed();
                break;
            case APMNetSceneBase.MSG_PROGRESS:
                scene.onProgress();
                break;
            case APMNetSceneBase.MSG_START:
                scene.onStart();
                break;
            default:
                break;
        }
    }
}
