/*
 * Carries a provider's captured data and key, or its error, back.
 */
package com.zaltavel.component.facemanager.listener;

/**
 * 刷脸组件结果监听器
 *
 */

public interface ComponentResultListener {
    void onSuccess(String identity_str, String enAESKey);
    void onFail(int errorCode, String errMsg);
}
