/*
 * Describes one cookie to store: domain, name, value, expiry interval and the callback to answer
 * through, each mapped by Gson from the key shown in the format comment. All five are plain
 * strings with matching getters and setters, and none is checked or converted here.
 */
package com.jalvivel.club.web.jsbean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SetCookieBean implements Serializable {
    /**
     * 格式 :{
     *    "cookieDomain":"...",
     *                "cookieName":"...",
     *                "cookieValue":"...",
     *                "cookieExpireTimeInterval":"-1",
     *                "callBackName":"..."
     *                }
     */
    @SerializedName("callBackName")
    @Expose
    private String callBackName;
    /**
     * Any key absent from the input leaves its field null, not empty.
     */
    @SerializedName("cookieDomain")
    @Expose
    private String cookieDomain;
    @SerializedName("cookieName")
    @Expose
    private String cookieName;
    @SerializedName("cookieValue")
    @Expose
    private String cookieValue;
    /**
     * Kept as text, such as "-1" in the format comment; because the type is String, a JSON number
     * here is read as its decimal string form and parsing it is left to the caller.
     */
    @SerializedName("cookieExpireTimeInterval")
    @Expose
    private String cookieExpireTimeInterval;
    
    public String getCallBackName() {
        return callBackName;
    }
    
    public String getCookieDomain() {
        return cookieDomain;
    }
    
    public String getCookieExpireTimeInterval() {
        return cookieExpireTimeInterval;
    }
    
    public String getCookieName() {
        return cookieName;
    }
    
    public String getCookieValue() {
        return cookieValue;
    }
    
    public void setCallBackName(String callBackName) {
        this.callBackName = callBackName;
    }
    
    public void setCookieDomain(String cookieDomain) {
        this.cookieDomain = cookieDomain;
    }

    public void setCookieExpireTimeInterval(String cookieExpireTimeInterval) {
        this.cookieExpireTimeInterval = cookieExpireTimeInterval;
    }
    
    public void setCookieName(String cookieName) {
        this.cookieName = cookieName;
    }
    
    public void setCookieValue(String cookieValue) {
        this.cookieValue = cookieValue;
    }
}
