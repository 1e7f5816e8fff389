/*
 * Builds a LekaRequest for the copy_login action of the sso module on route0010/leka, with
 * encryptSessionId as its only field.
 */
package com.jalvivel.club.core.account.sso;

import com.jalvivel.club.clipboard.LekaRequest;

/**
 * Asks for this app's session to be copied from the single sign-on session.
 */
public class CopySSOLoginRequest extends LekaRequest {

    public String encryptSessionId;

    public CopySSOLoginRequest() {
        super("route0010/leka", "sso", "copy_login");
    }
}
