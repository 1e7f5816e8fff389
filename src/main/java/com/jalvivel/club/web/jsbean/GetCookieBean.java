/*
 * Holds a request for one cookie, given by domain and name, plus the callback to report through;
 * Gson maps the three keys in the format comment onto the private fields. The getters and setters
 * read or replace each field on its own.
 */
package com.jalvivel.club.web.jsbean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetCookieBean implements Serializable {

    /**
     * 格式 :{
     * "cookieDomain":"...",
     * "cookieName":"...",
     * "callBackName":"..."
     * }
     */
    @SerializedName("callBackName")
    @Expose
    private String callBackName;
    @SerializedName("cookieDomain")
    @Expose
    private String cookieDomain;
    /**
     * Neither this field nor cookieDomain is checked; a key absent from the JSON leaves it null.
     */
    @SerializedName("cookieName")
    @Expose
    private String cookieName;
    public String getCallBackName() {
        return callBackName;
    }
    
    public void setCallBackName(String callBackName) {
        this.callBackName = callBackName;
    }
    
    public String getCookieDomain() {
        return cookieDomain;
    }
    
    public void setCookieDomain(String cookieDomain) {
        this.cookieDomain = cookieDomain;
    }
    
    public String getCookieName() {
        return cookieName;
    }
    
    public void setCookieName(String cookieName) {
        this.cookieName = cookieName;
    }
}
