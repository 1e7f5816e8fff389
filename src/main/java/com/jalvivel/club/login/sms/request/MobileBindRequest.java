/*
 * Request descriptor for the bind mobile_confirm call, carrying the mobile number and the SMS
 * code.
 */
package com.jalvivel.club.login.sms.request;

import android.annotation.SuppressLint;

import com.jalvivel.club.clipboard.LekaRequest;

@SuppressLint("Java  Def")
public class MobileBindRequest extends LekaRequest {

    public String mobile;
    public String smsCode;

    public MobileBindRequest() {
        super("route0010/leka", "bind", "mobile_confirm");
    }

}
