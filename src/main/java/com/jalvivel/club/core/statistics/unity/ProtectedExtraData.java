/*
 * Holds three free-form JSON sections as Gson JsonObject trees, so their inner keys pass through
 * without a typed model.
 */
package com.jalvivel.club.core.statistics.unity;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProtectedExtraData implements Serializable {
    @Expose
    @SerializedName("riskExtendInfo")
    private JsonObject riskExtendInfo;
    @Expose
    @SerializedName("ercExtendInfo")
    private JsonObject ercExtendInfo;
    /**
     * Unlike the other two sections it has no setter, so it is set only by deserialization;
     * UnityExtendInfo uses snake_case keys for the matching sections, so these objects don't parse
     * from its JSON.
     */
    @Expose
    @SerializedName("platformExtendInfo")
    private JsonObject platformExtendInfo;

    public ProtectedExtraData() {
    }

    public JsonObject getErcExtendInfo() {
        return ercExtendInfo;
    }

    public JsonObject getPlatformExtendInfo() {
        return platformExtendInfo;
    }

    public JsonObject getRiskExtendInfo() {
        return riskExtendInfo;
    }

    public void setErcExtendInfo(JsonObject ercExtendInfo) {
        this.ercExtendInfo = ercExtendInfo;
    }

    public void setRiskExtendInfo(JsonObject riskExtendInfo) {
        this.riskExtendInfo = riskExtendInfo;
    }
}
