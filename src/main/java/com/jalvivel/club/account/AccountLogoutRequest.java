/*
 * Request with no fields of its own; it only passes three fixed strings to LekaRequest.
 */
package com.jalvivel.club.account;

import com.jalvivel.club.clipboard.LekaRequest;

public class AccountLogoutRequest extends LekaRequest {

    public AccountLogoutRequest() {
        super("route0010/leka", "account/userRegisterService", "accountLogout");
    }
}
