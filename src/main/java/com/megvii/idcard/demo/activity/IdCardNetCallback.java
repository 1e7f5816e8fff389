/*
 * Receives the server's answer to an identification request on behalf of a DecodeThread. Failure
 * hides the progress view, sets the card type back to 1 and nulls the four stored front and back
 * images. It then sends a failure message, sets result code 90110006 and reports the failure.
 * Success hides the progress view, shows the success icon and posts IdentifySuccessRunnable 200 ms
 * later.
 */
package com.megvii.idcard.demo.activity;

import android.view.View;

import com.zaltavel.component.baseinterface.log.SafeLog;
import com.zaltavel.component.baseinterface.net.NetworkException;
import com.zaltavel.component.baseinterface.net.OnNetCallBack;
import com.zaltavel.component.idcard.IDCardBean;

class IdCardNetCallback extends OnNetCallBack<IDCardBean> {
    final LxIDCardDetectActivity.DecodeThread thread;

    IdCardNetCallback(LxIDCardDetectActivity.DecodeThread thread) {
        this.thread = thread;
    }

    @Override
    public void onFailed(NetworkException e) {
        SafeLog.e("idCardScan", "onFailed", e);
        thread.activity.setProgressVisible(false, "");
        thread.activity.mCardType = 1;
        thread.activity.mFrontImg = null;
        thread.activity.mBackImg = null;
        thread.activity.mJSFrontImg = null;
        thread.activity.mJSBackImg = null;
        // Message rules: for error code 16194218 the text passes through unchanged. A response
        // code of zero or below gives "[errorCode]message". Otherwise a non-OK response gives
        // "[responseCode]" with a network-error text, and an OK response gives "[errorCode]" with
        // a scan-failed text.
        if (e.getErrorCode() == 16194218) {
            thread.sendFailMsg(e.getMessage());
        } else {
            if (e.getResponseCode() <= 0) {
                thread.sendFailMsg("[" + e.getErrorCode() + "]" + e.getMessage());
            } else {
                if (!e.isResponseCodeOk()) {
                    thread.sendFailMsg("[" + e.getResponseCode() + "]" + "网络异常，请重试");
                } else {
                    thread.sendFailMsg("[" + e.getErrorCode() + "]" + "扫描失败，请重试");
                }
            }
        }
        thread.activity.setResult(90110006);
        thread.activity.report("IDCardIdentify_Server_IdentifyFail");
    }

    @Override
    public void onSuccess(IDCardBean idCardMsg) {
        thread.activity.setProgressVisible(false, "");
        thread.activity.mIvIconSuccess.setVisibility(View.VISIBLE);
        // The 200 ms delay keeps the success icon on screen briefly before IdentifySuccessRunnable
        // sets the result and finishes the activity.
        thread.activity.mIDCardHandler.postDelayed(new IdentifySuccessRunnable(this, idCardMsg), 200L);
    }
}
