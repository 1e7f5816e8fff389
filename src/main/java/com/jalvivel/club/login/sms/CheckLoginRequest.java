/*
 * Request descriptor for the user check_login call on the route0010/leka route.
 */
package com.jalvivel.club.login.sms;

import com.jalvivel.club.clipboard.LekaRequest;

public class CheckLoginRequest extends LekaRequest {

    public CheckLoginRequest() {
        super("route0010/leka", "user", "check_login");
    }
}
