/*
 * Dispatches each message on the given looper back to the scene it carries, choosing the callback
 * by the message code. Unknown codes are ignored, and the looper passed in decides the thread the
 * scene callbacks run on.
 */
package com.zaltavel.component.basereportlib.net.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Hands a BRL request's result to its scene on the main thread: {@code msg.obj} is the scene and
 * {@code what} one of its MSG_* codes.
 */
class BRLInternalHandler extends Handler {

    BRLInternalHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        // Every message must carry a BRLNetSceneBase in obj, or this cast throws.
        BRLNetSceneBase scene = (BRLNetSceneBase) msg.obj;
        switch (msg.what) {
            case BRLNetSceneBase.MSG_SUCCESS:
                scene.onSuccess();
                break;
            case BRLNetSceneBase.MSG_FAIL:
                scene.onFailed();
                break;
            case BRLNetSceneBase.MSG_PROGRESS:
                scene.onProgress();
                break;
            case BRLNetSceneBase.MSG_START:
                scene.onStart();
                break;
            default:
                break;
        }
    }
}
