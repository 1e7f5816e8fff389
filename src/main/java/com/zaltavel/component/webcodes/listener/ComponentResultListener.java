package com.zaltavel.component.webcodes.listener;

import org.json.JSONObject;

/**
 * Each provider reports through this; the manager forwards results tagged with the current mode.
 */
public interface ComponentResultListener {

    /**
     * 验证码有问题
     *
     * @param errorCode 错误码
     * @param message   信息
     */
    void onFail(int errorCode, String message);

    /**
     * 验证成功回调
     *
     * @param jsonObject 返回
     */
    void onSuccess(JSONObject jsonObject);
}
