/*
 * Top-level Gson model for report extras: it nests the base, channel and protected sections and
 * adds isc and two sync flags. It has no setters, so instances come from deserializing JSON with
 * these camelCase keys.
 */
package com.jalvivel.club.core.statistics.unity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ExtraData implements Serializable {

    @Expose
    @SerializedName("baseExtraData")
    private BaseExtraData baseExtraData;
    @Expose
    @SerializedName("channelExtraData")
    private ChannelExtraData channelExtraData;
    @Expose
    @SerializedName("protectedExtraData")
    private ProtectedExtraData protectedExtraData;
    @Expose
    @SerializedName("isc")
    private String isc;
    /**
     * The sync flags are strings, not booleans, so callers must compare text; a missing key leaves
     * them null.
     */
    @Expose
    @SerializedName("syncUMeng")
    private String syncUMeng;
    @Expose
    @SerializedName("syncAppData")
    private String syncAppData;

    public BaseExtraData getBaseExtraData() {
        return baseExtraData;
    }

    public ChannelExtraData getChannelExtraData() {
        return channelExtraData;
    }

    public String getIsc() {
        return isc;
    }

    public ProtectedExtraData getProtectedExtraData() {
        return protectedExtraData;
    }

    public String getSyncAppData() {
        return syncAppData;
    }

    public String getSyncUMeng() {
        return syncUMeng;
    }
}
