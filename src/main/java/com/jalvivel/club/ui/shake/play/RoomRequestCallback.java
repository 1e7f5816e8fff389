/*
 * Network callback for one room request tagged with a timestamp. Successes older than shakeSeq are
 * dropped, and newer ones advance shakeSeq and are posted to the activity's handler. Each failure
 * increments basketTop, and the fail page opens once basketTop exceeds 3.
 */
package com.jalvivel.club.ui.shake.play;

import com.jalvivel.club.ui.shake.fail.ShakeFailReason;
import com.zaltavel.component.baseinterface.net.NetworkException;
import com.zaltavel.component.baseinterface.net.OnNetCallBack;

/**
 * 【请求房间回调】 请求房间回调
 */
class RoomRequestCallback extends OnNetCallBack<ShakeRoomResult> {
    final PlayEggsActivity activity;
    final long timestamp;

    RoomRequestCallback(PlayEggsActivity activity, long timestamp) {
        this.activity = activity;
        this.timestamp = timestamp;
    }

    @Override
    public void onSuccess(ShakeRoomResult result) {
        // An equal timestamp passes, so a repeat response for the current request is still
        // handled.
        if (timestamp < activity.shakeSeq) {
            // 舍弃小于当前时间戳的请求
            return;
        }
        activity.shakeSeq = timestamp;
        activity.handler.post(new ResultPostRunnable(this, result));
    }

    @Override
    public void onFailed(NetworkException ex) {
        activity.basketTop++;
        if (activity.basketTop > 3) {
            // 请求失败
            ShakeFailReason reason = new ShakeFailReason();
            // Uses the error code when the response code is fine and the response code otherwise.
            // A null message becomes the text null, and the message timeout with code 504 becomes
            // timeout[504].
            int errorCode = ex.isResponseCodeOk() ? ex.getErrorCode() : ex.getResponseCode();
            String msg = ex.getMessage() + "";
            if (!msg.contains(errorCode + "")) {
                msg = msg + "[" + errorCode + "]";
            }
            reason.reasonText = "摇一摇失败";
            reason.payBackText = msg;
            activity.goToFail(reason, true);
        }
    }
}
