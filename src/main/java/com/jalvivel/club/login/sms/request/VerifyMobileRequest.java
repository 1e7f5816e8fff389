/*
 * Request descriptor for the bind verify_mobile call, carrying the mobile number, an additionBind
 * value and a Gson verifyParam object.
 */
package com.jalvivel.club.login.sms.request;

import com.google.gson.JsonObject;
import com.jalvivel.club.clipboard.LekaRequest;

public class VerifyMobileRequest extends LekaRequest {

    public String mobile;
    public String additionBind;
    public JsonObject verifyParam;

    public VerifyMobileRequest() {
        super("route0010/leka", "bind", "verify_mobile");
    }

}
