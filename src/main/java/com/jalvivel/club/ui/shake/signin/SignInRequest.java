/*
 * Builds a request by passing three fixed strings, ending in signin, to LekaRequest.
 */
package com.jalvivel.club.ui.shake.signin;

import com.jalvivel.club.clipboard.LekaRequest;

/**
 * 签到请求
 */

public class SignInRequest extends LekaRequest{
    public SignInRequest() {
        super("route0010/leka", "point", "signin");
    }
}
