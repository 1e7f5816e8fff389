/*
 * Settable channel record nested under channel_extend_info in UnityData; its JSON keys are
 * channel, entry and csc, the same as ChannelExtraData, so values can be read from either shape's
 * JSON.
 */
package com.jalvivel.club.core.statistics.unity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 本app特有的渠道拓展信息
 */
public class UnityChannelExtendInfo implements Serializable {

    @Expose
    @SerializedName("channel")
    private String channel;
    @Expose
    @SerializedName("entry")
    private String entry;
    @Expose
    @SerializedName("csc")
    private String csc;

    public String getChannel() {
        return channel;
    }

    public String getCsc() {
        return csc;
    }

    public String getEntry() {
        return entry;
    }

    /**
     * Setters store values unchanged; a null leaves the key out of Gson output by default.
     */
    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCsc(String csc) {
        this.csc = csc;
    }

    public void setEntry(String entry) {
        this.entry = entry;
    }
}
