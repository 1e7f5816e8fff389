/*
 * Request for method wxOpenIdLogin of scene account/userRegisterService, carrying a fixed flag of
 * 1, a fixed domain, and agent parameters that AgentParams.buildAgentJson builds anew for each
 * instance.
 */
package com.jalvivel.club.login.request;

import com.jalvivel.club.common.tools.agent.AgentParams;
import com.jalvivel.club.clipboard.LekaRequest;

public class UserRegisterRequest extends LekaRequest {
    private int ext_auth_login_flag = 1;
    private String domain = ".shop.example";
    private String allUrlParams = AgentParams.buildAgentJson();

    public UserRegisterRequest() {
        super("route0010/leka", "account/userRegisterService", "wxOpenIdLogin");
    }

}
