/*
 * Request for the getUserInfo action; it has no fields beyond what LekaRequest provides.
 */
package com.jalvivel.club.ui.shake.play;

import com.jalvivel.club.clipboard.LekaRequest;

/**
 * 【用户信息查询请求】 用户信息查询请求
 */
public class GetUserInfoRequest extends LekaRequest {
    public GetUserInfoRequest() {
        super("route0010/game", "shake", "getUserInfo");
    }
}
