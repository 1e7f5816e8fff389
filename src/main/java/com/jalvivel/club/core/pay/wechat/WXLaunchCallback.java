/*
 * Callback that receives the outcome of a mini program launch attempt.
 */
package com.jalvivel.club.core.pay.wechat;

public interface WXLaunchCallback {

    /**
     * 拉起微信小程序结果回调
     */
    void onResult(WXLaunchResult launchResult);
}
