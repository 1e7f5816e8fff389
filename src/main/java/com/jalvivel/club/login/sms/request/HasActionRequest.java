/*
 * Request descriptor for the user has_action call, carrying a bizUrl field.
 */
package com.jalvivel.club.login.sms.request;

import com.jalvivel.club.clipboard.LekaRequest;

public class HasActionRequest extends LekaRequest {

    public String bizUrl;

    public HasActionRequest() {
        super("route0010/leka", "user", "has_action");
    }
}
