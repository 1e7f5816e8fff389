/*
 * Holds a callback name and a listener flag read from JSON; there are no setters, so Gson's direct
 * field writes are the only way in.
 */
package com.jalvivel.club.web.jsbean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MonitorPhoneStateBean implements Serializable {
    
    /**
     * 格式 :'{"listenerFlag":1,"callBackName":"ixlelorMonitor"}'
     */
    
    @SerializedName("callBackName")
    @Expose
    private String callBackName;
    /**
     * The format shows a numeric 1, which Gson still reads into this String as "1".
     */
    @SerializedName("listenerFlag")
    @Expose
    private String listenerFlag;
    
    public String getCallBackName() {
        return callBackName;
    }
    
    
    public String getListenerFlag() {
        return listenerFlag;
    }
    
}
