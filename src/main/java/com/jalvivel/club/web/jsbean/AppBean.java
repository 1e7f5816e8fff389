/*
 * Carries a package name and a callback name; Gson maps the JSON keys callBackName and packageName
 * onto the two fields, and the getters and setters read or replace them. PARAMS is a ready-made
 * JSON string in that same shape.
 */
package com.jalvivel.club.web.jsbean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AppBean implements Serializable {
    /**
     * '{"packageName":"com.ixlelor.ixlelor","callBackName":"fqlcustomCallBack"}'
     */
    public final static String PARAMS = "{\"packageName\":\"com.fenqile.fenqile\",\"callBackName\":\"fqlcustomCallBack\"}";
    
    @SerializedName("callBackName")
    @Expose
    private String callBackName;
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
