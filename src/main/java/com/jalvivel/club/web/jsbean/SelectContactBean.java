/*
 * Carries a list of phone numbers and a callback name; Gson builds the list from the phoneNums
 * JSON array, and the setters can swap in another list.
 */
package com.jalvivel.club.web.jsbean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SelectContactBean implements Serializable {
    /**
     * 格式 {"phoneNums":["...","..."],"callBackName":"ixlelorSelectContact"}
     */
    
    @SerializedName("callBackName")
    @Expose
    private String callBackName;
    @SerializedName("phoneNums")
    @Expose
    private List<String> phoneNums;
    
    public String getCallBackName() {
        return callBackName;
    }
    
    /**
     * Returns the field itself, so changes made through the returned list are seen by this bean;
     * null when the key was missing.
     */
    public List<String> getPhoneNums() {
        return phoneNums;
    }
    
    public void setCallBackName(String callBackName) {
        this.callBackName = callBackName;
    }
    
    public void setPhoneNums(List<String> phoneNums) {
        this.phoneNums = phoneNums;
    }
}
