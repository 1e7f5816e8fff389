/*
 * Holds a callback name and a flag read from the snake_case key is_hide_native_popup, which
 * @SerializedName maps onto the camelCase field isHideNativePopup.
 */
package com.jalvivel.club.web.jsbean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SnapShotBean implements Serializable {
    /**
     *  格式:'{"is_hide_native_popup":"1","callBackName":"screenshot"}'
     */
    
    @SerializedName("callBackName")
    @Expose
    private String callBackName;
    /**
     * Under Gson's default naming, without this annotation the key looked for would be
     * isHideNativePopup and the field would stay null.
     */
    @SerializedName("is_hide_native_popup")
    @Expose
    private String isHideNativePopup;
    
    public String getCallBackName() {
        return callBackName;
    }
    
    public void setCallBackName(String callBackName) {
        this.callBackName = callBackName;
    }
    
    public String getIsHideNativePopup() {
        return isHideNativePopup;
    }
    
    public void setIsHideNativePopup(String isHideNativePopup) {
        this.isHideNativePopup = isHideNativePopup;
    }
}
