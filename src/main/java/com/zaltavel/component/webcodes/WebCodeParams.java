/*
 * Holds the input and working state for one verification. The caller supplies the credentials and
 * the result listener. WebCodesManager later fills in mode, jsurl and jsonObject before it passes
 * the object to a provider.
 */
package com.zaltavel.component.webcodes;

import com.zaltavel.component.webcodes.listener.OnResultListener;

import org.json.JSONObject;

public class WebCodeParams {
    public String appID;
    public String appSec;
    public String userID;

    public String jsurl;
    public String mode;

    public OnResultListener onResultListener;

    public JSONObject jsonObject;

    public WebCodeParams(String appID, String appSec, String userID, OnResultListener onResultListener) {
        this.appID = appID;
        this.appSec = appSec;
        this.userID = userID;
        this.onResultListener = onResultListener;
    }
}
