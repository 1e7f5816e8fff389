/*
 * Holds a URL, a callback name and a userInfo JSON object, mapped by Gson from keys of the same
 * names. userInfo stays an unparsed JsonObject, so any field inside it is read by the caller
 * rather than bound here.
 */
package com.jalvivel.club.web.jsbean;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OpenJdBean implements Serializable {
    @SerializedName("callBackName")
    @Expose
    private String callBackName;
    @SerializedName("url")
    @Expose
    private String url;
    /**
     * Null when the userInfo key is absent from the input.
     */
    @SerializedName("userInfo")
    @Expose
    private JsonObject userInfo;
    
    public String getCallBackName() {
        return callBackName;
    }
    
    public String getUrl() {
        return url;
    }
    
    public JsonObject getUserInfo() {
        return userInfo;
    }
    
    public void setCallBackName(String callBackName) {
        this.callBackName = callBackName;
    }
    
    public void setUrl(String url) {
        this.url = url;
    }
    
    public void setUserInfo(JsonObject userInfo) {
        this.userInfo = userInfo;
    }
}
