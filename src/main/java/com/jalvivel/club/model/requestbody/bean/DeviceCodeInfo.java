/*
 * Write-only holder of three strings. Callers fill it through the setters, and with no getters the
 * values leave the object only through Gson, which reads the private fields under their annotated
 * JSON keys.
 */
package com.jalvivel.club.model.requestbody.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DeviceCodeInfo implements Serializable {
    @SerializedName("clientMacCode")
    private String clientMacCode;
    @SerializedName("clientType")
    private String clientType;
    @SerializedName("uid")
    private String uid;

    public void setClientMacCode(String clientMacCode) {
        this.clientMacCode = clientMacCode;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
