/*
 * Declares the account hooks the network layer uses: session ID, token ID and UID are each read
 * and written per flag string, alongside a non-null lock object, a login-required callback and an
 * auth-status setter taking an int code.
 */
package com.zaltavel.component.netok.impl;

import androidx.annotation.NonNull;

public interface AccountImpl {

    /**
     * 获取sessionID
     */
    String getSessionId(String flag);

    /**
     * 获取tokenID
     */
    String getTokenId(String flag);

    /**
     * 获取UID
     */
    String getUid(String flag);

    /**
     * 获取同步锁
     */
    @NonNull
    Object getSyncLock();

    /**
     * 设置session
     */
    void setSessionId(String flag, String sessionID);

    /**
     * 设置token
     */
    void setTokenId(String flag, String tokenId);

    /**
     * 设置UID
     */
    void setUid(String flag, String uid);

    /**
     * 系统需要登录
     */
    void onSystemNeedLogin(String flag);

    /**
     * 设置登录状态
     */
    void setAuthStatus(String flag, int statusCode);
}
