/*
 * Gson maps four JSON keys, callBackName, isApply, name and operation, onto private strings, which
 * callers read through the getters or overwrite through the setters. Because isApply is a String
 * rather than a boolean, whatever the JSON holds is kept in text form.
 */
package com.jalvivel.club.web.jsbean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AuthorityBean implements Serializable {
    @SerializedName("callBackName")
    @Expose
    private String callBackName;
    /**
     * A JSON true or 1 here arrives as the text "true" or "1", so callers must compare it against
     * strings.
     */
    @SerializedName("isApply")
    @Expose
    private String isApply;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("operation")
    @Expose
    private String operation;
    
    public String getCallBackName() {
        return callBackName;
    }
    
    public String getIsApply() {
        return isApply;
    }
    
    public String getName() {
        return name;
    }
    
    public String getOperation() {
        return operation;
    }
    
    public void setCallBackName(String callBackName) {
        this.callBackName = callBackName;
    }
    
    public void setIsApply(String isApply) {
        this.isApply = isApply;
    }
    
    public void setName(String name) {
        this.name = name;
    }
    
    public void setOperation(String operation) {
        this.operation = operation;
    }
}
