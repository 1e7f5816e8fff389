/*
 * Receives the outcome of a web code check run for BindMobileFragment. A failure or a start is
 * only logged. A success hands the result to AccountApi.bindMobile, together with the entered
 * mobile number and the fragment's bindFlag, and a SmsCodeSendResultCallback built around this
 * listener receives what that call returns.
 */
package com.jalvivel.club.ui.login.register;

import com.google.gson.JsonObject;
import com.jalvivel.club.clipboard.AccountApi;
import com.jalvivel.club.common.tools.GsonUtil;
import com.zaltavel.component.apm.common.utils.LogUtils;
import com.zaltavel.component.webcodes.listener.OnResultListener;
import com.tencent.mars.xlog.Log;

import org.json.JSONObject;

class BindMobileWebCodeListener implements OnResultListener{
    final BindMobileFragment fragment;

    BindMobileWebCodeListener(BindMobileFragment bindMobileFragment) {
        fragment = bindMobileFragment;
    }

    public void onFailed(String mode, int errorCode, String error) {
        Log.e("BindMobileFragment", "onWebCodeResultListener onFailed" + mode + error);
    }

    public void onStart(String mode) {
        LogUtils.i("BindMobileFragment", mode);
    }

    public void onSuccess(String mode, JSONObject result) {
        LogUtils.i("BindMobileFragment", mode);
        String bindMobileNum = fragment.mEtBindMobileNum.getNonSeparatorText();
        // The org.json result is converted through its string form into the Gson JsonObject that
        // bindMobile takes.
        JsonObject receivedDataJson = GsonUtil.parseJsonObject(result.toString());
        // Progress is shown before the bind request starts; the request's callback handles what
        // follows.
        fragment.showProgress(false, false);
        AccountApi.bindMobile(fragment.mActivity, fragment.bindFlag, bindMobileNum, receivedDataJson, new SmsCodeSendResultCallback(this));
    }
}
