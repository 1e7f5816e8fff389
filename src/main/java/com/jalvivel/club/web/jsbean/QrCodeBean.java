/*
 * Carries content, width, height, type and a callback name read from JSON; there are no setters,
 * so Gson fills the private fields directly and callers only read them.
 */
package com.jalvivel.club.web.jsbean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class QrCodeBean implements Serializable {
    
    /**
     * 格式{"content":"https://www.jd.com/2fqtyd","height":"200","width":"200","callBackName":"ixlelorQRCode","type":"1"}
     */
    
    @SerializedName("callBackName")
    @Expose
    private String callBackName;
    @SerializedName("content")
    @Expose
    private String content;
    /**
     * Height and width are kept as text such as "200", so anyone sizing from them must parse them
     * and handle a missing or non-numeric value.
     */
    @SerializedName("height")
    @Expose
    private String height;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("width")
    @Expose
    private String width;
    
    
    public String getCallBackName() {
        return callBackName;
    }
    
    public String getContent() {
        return content;
    }
    
    public String getHeight() {
        return height;
    }
    
    public String getType() {
        return type;
    }
    
    public String getWidth() {
        return width;
    }
}
