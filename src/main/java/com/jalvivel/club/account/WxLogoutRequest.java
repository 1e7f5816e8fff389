/*
 * Request that only passes three fixed strings to LekaRequest.
 */
package com.jalvivel.club.account;

import com.jalvivel.club.clipboard.LekaRequest;

public class WxLogoutRequest extends LekaRequest {

    public WxLogoutRequest() {
        super("route0010/leka", "wx", "logout");
    }
}
