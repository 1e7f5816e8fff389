/*
 * Read-only Gson holder for the channel, entry and csc keys; UnityChannelExtendInfo maps the same
 * three keys but adds setters, so one JSON object parses into either type.
 */
package com.jalvivel.club.core.statistics.unity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ChannelExtraData implements Serializable {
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

    public String getEntry() {
        return entry;
    }

    public String getCsc() {
        return csc;
    }
}
