/*
 * Callback that receives the outcome of a WeChat authorization request as a WXAuthItem.
 */
package com.jalvivel.club.core.pay.other;

public interface WXAuthCallback {

    /**
     * 微信授权结果回调
     */
    void onAuthResult(WXAuthItem item);
}
