/*
 * Read-only holder for a brightness value and a callback name, both filled by Gson from JSON keys
 * of the same names.
 */
package com.jalvivel.club.web.jsbean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MonitorScreenBrightBean implements Serializable {
    
    /**
     * 格式 {"bright":"0.7299559","callBackName":"FQLRunScreenBright"}
     */
    
    @SerializedName("bright")
    @Expose
    private String bright;
    @SerializedName("callBackName")
    @Expose
    private String callBackName;
    
    /**
     * Returns the brightness exactly as the text it was sent in; the caller must parse it to a
     * number itself.
     */
    public String getBright() {
        return bright;
    }
    
   
    
    public String getCallBackName() {
        return callBackName;
    }
    

    
}
