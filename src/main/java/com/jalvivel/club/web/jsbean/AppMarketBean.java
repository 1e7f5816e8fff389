/*
 * Gson maps the JSON keys callBackName and packageName onto two private strings, the same shape as
 * AppBean but without a ready-made constant; the getters and setters read and replace them.
 */
package com.jalvivel.club.web.jsbean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AppMarketBean implements Serializable {
    /**
     * 格式 '{"packageName":"com.ixlelor.ixlelor","callBackName":"fqlcustomCallBack"}'
     */
    
    @SerializedName("callBackName")
    @Expose
    private String callBackName;
    /**
     * A key missing from the input leaves this field null, not an empty string.
     */
    @SerializedName("packageName")
    @Expose
    private String packageName;
    
    public String getCallBackName() {
        return callBackName;
    }
    
    public void setCallBackName(String callBackName) {
        this.callBackName = callBackName;
    }
    
    public String getPackageName() {
        return packageName;
    }
    
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
    
}
