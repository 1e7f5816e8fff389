/*
 * Builds a LekaRequest for the check_login action of the sso module on route0010/leka; it adds no
 * fields.
 */
package com.jalvivel.club.core.account.sso;

import com.jalvivel.club.clipboard.LekaRequest;

/**
 * Asks whether the session is logged in through single sign-on; answered by
 * {@link LoginStateResult}.
 */
public class CheckSSOLoginRequest extends LekaRequest {

    public CheckSSOLoginRequest() {
        super("route0010/leka", "sso", "check_login");
    }
}
