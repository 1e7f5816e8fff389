/*
 * Request for the mobileSmsLogin call of account/userRegisterService, with a fixed login flag and
 * domain plus agent parameters built when the request is created.
 */
package com.jalvivel.club.login.sms.request;

import com.jalvivel.club.clipboard.LekaRequest;
import com.jalvivel.club.common.tools.agent.AgentParams;

public class MobileSmsLoginRequest extends LekaRequest {

    private int ext_auth_login_flag = 1;
    private String domain = ".app-domain.example";
    private String allUrlParams = AgentParams.buildAgentJson();

    public MobileSmsLoginRequest() {
        super("route0010/leka", "account/userRegisterService", "mobileSmsLogin");
    }
}
