/*
 * Completes a successful identification on the UI thread. It copies citizenId, creditBack,
 * creditFront and name from the server's IDCardBean into an IDCardMsg, and returns that under the
 * extra "id_card_msg" with RESULT_OK. It then reports success and finishes the activity.
 */
package com.megvii.idcard.demo.activity;

import android.app.Activity;
import android.content.Intent;

import com.zaltavel.component.baseinterface.idcardidentify.IDCardMsg;
import com.zaltavel.component.idcard.IDCardBean;
import com.zaltavel.component.idcard.IDCardOCRManager;

class IdentifySuccessRunnable implements Runnable {
    final IdCardNetCallback callback;
    final IDCardBean bean;

    IdentifySuccessRunnable(IdCardNetCallback callback, IDCardBean bean) {
        this.callback = callback;
        this.bean = bean;
    }

    @Override
    public void run() {
        // An activity that is already finishing or destroyed gets no result, report or finish call
        // from here.
        if (callback.thread.activity.isFinishing() || callback.thread.activity.isDestroyed()) {
            return;
        }
        // The stored JS front and back images go to IDCardOCRManager only when isNeedJsImg is set.
        if (callback.thread.activity.isNeedJsImg) {
            IDCardOCRManager.setJSImg(callback.thread.activity.mJSFrontImg, callback.thread.activity.mJSBackImg);
        }
        Intent intent = new Intent();
        IDCardMsg msg = new IDCardMsg();
        // A null bean still produces a RESULT_OK result, carrying an IDCardMsg whose fields are
        // left unset.
        if (bean != null) {
            msg.citizenId = bean.citizenId;
            msg.creditBack = bean.creditBack;
            msg.creditFront = bean.creditFront;
            msg.name = bean.name;
        }
        callback.thread.activity.isDetectSuccess = true;
        intent.putExtra("id_card_msg", msg);
        callback.thread.activity.setResult(Activity.RESULT_OK, intent);
        callback.thread.activity.report("IDCardIdentify_Server_IdentifySuccess");
        callback.thread.activity.finish();
    }
}
