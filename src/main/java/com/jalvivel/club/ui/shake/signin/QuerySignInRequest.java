/*
 * Builds a request by passing three fixed strings, ending in query_signin, to LekaRequest.
 */
package com.jalvivel.club.ui.shake.signin;

import com.jalvivel.club.clipboard.LekaRequest;

/**
 * 查询签到请求
 */

public class QuerySignInRequest extends LekaRequest{
    public QuerySignInRequest() {
        super("route0010/leka", "point", "query_signin");
    }
}
