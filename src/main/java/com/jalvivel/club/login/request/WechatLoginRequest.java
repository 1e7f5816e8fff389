/*
 * Sends a temporary WeChat authorization code through method wechat of scene login; the caller
 * sets code before sending.
 */
package com.jalvivel.club.login.request;

import com.jalvivel.club.clipboard.LekaRequest;

public class WechatLoginRequest extends LekaRequest {
    // 微信临时授权码
    public String code;

    public WechatLoginRequest() {
        super("route0010/leka", "login", "wechat");
    }
}
