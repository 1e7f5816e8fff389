/*
 * Groups three raw JsonObject sections under snake_case keys for UnityData's extend_info; keeping
 * them as JsonObject lets any nested content pass through without a typed model.
 */
package com.jalvivel.club.core.statistics.unity;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UnityExtendInfo implements Serializable {

    @Expose
    @SerializedName("risk_extend_info")
    private JsonObject riskExtendInfo;
    /**
     * The Java name and the key read ecr, while ProtectedExtraData uses ercExtendInfo; copying
     * between the two needs an explicit mapping, since neither key matches the other.
     */
    @Expose
    @SerializedName("ecr_extend_info")
    private JsonObject ecrExtendInfo;
    @Expose
    @SerializedName("platform_extend_info")
    private JsonObject platformExtendInfo;

    public JsonObject getEcrExtendInfo() {
        return ecrExtendInfo;
    }

    public JsonObject getPlatformExtendInfo() {
        return platformExtendInfo;
    }

    public JsonObject getRiskExtendInfo() {
        return riskExtendInfo;
    }

    public void setEcrExtendInfo(JsonObject ecrExtendInfo) {
        this.ecrExtendInfo = ecrExtendInfo;
    }

    public void setPlatformExtendInfo(JsonObject platformExtendInfo) {
        this.platformExtendInfo = platformExtendInfo;
    }

    public void setRiskExtendInfo(JsonObject riskExtendInfo) {
        this.riskExtendInfo = riskExtendInfo;
    }
}
