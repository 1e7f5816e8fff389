package com.zaltavel.component.webcodes.listener;

import org.json.JSONObject;

/**
 * onStart comes before the outcome, except on request failure, where only onFailed is called with
 * an empty mode.
 */
public interface OnResultListener {

    /**
     * 验证码开始回调
     */
    void onStart(String mode);

    /**
     * 验证成功回调
     *
     * @param jsonObject 返回
     */
    void onSuccess(String mode, JSONObject jsonObject);

    /**
     * 验证码有问题
     *
     * @param errorCode 错误码
     * @param error     信息
     */
    void onFailed(String mode, int errorCode, String error);
}
