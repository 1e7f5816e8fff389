/*
 * Holds a callback name and a list of FloatConfigBean entries; Gson builds one FloatConfigBean for
 * each element of the configs JSON array.
 */
package com.jalvivel.club.web.jsbean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SetFloatBean implements Serializable {
    
    @SerializedName("callBackName")
    @Expose
    private String callBackName;
    @SerializedName("configs")
    @Expose
    private List<FloatConfigBean> configs;
    
    public String getCallBackName() {
        return callBackName;
    }
    
    /**
     * Returns the list itself, not a copy, and null when the configs key was missing.
     */
    public List<FloatConfigBean> getConfigs() {
        return configs;
    }
    
    public void setCallBackName(String callBackName) {
        this.callBackName = callBackName;
    }
    
    public void setConfigs(List<FloatConfigBean> configs) {
        this.configs = configs;
    }
}
