/*
 * Request for the mobileRegister call of account/userRegisterService. Its private fields hold
 * fixed values, and allUrlParams is built from AgentParams once per instance.
 */
package com.jalvivel.club.login.sms.request;

import com.jalvivel.club.clipboard.LekaRequest;
import com.jalvivel.club.common.tools.agent.AgentParams;

public class MobileRegisterRequest extends LekaRequest {

    private int ext_auth_login_flag = 1;
    private String domain = ".app-domain.example";
    private int sceneType = 11;
    private int passwdType = 2;
    private int channel_flag = 8001;
    private String allUrlParams = AgentParams.buildAgentJson();

    public MobileRegisterRequest() {
        super("route0010/leka", "account/userRegisterService", "mobileRegister");
    }
}
