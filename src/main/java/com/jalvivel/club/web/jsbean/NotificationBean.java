/*
 * Wraps one JSON key, isOn, as text; the value is not checked here, so callers compare strings
 * such as "2" themselves.
 */
package com.jalvivel.club.web.jsbean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NotificationBean implements Serializable {
    /*
    WEBVIEW 传值 格式 "{\"isOn\":\"2\"}"
     */
    @SerializedName("isOn")
    @Expose
    private String isOn;
    
    public String getIsOn() {
        return isOn;
    }
    
    public void setIsOn(String isOn) {
        this.isOn = isOn;
    }
}
