/*
 * A Gson model of one behaviour event reported by a page. It has getters only, so Gson fills it
 * while parsing. The @Expose marks only take effect when the Gson instance is built to require
 * them.
 */
package com.jalvivel.club.core.statistics.unity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A behaviour report from a page: its event id and name, and the extra data under "extra".
 */
public class UserBehaviorData implements Serializable {

    @Expose
    @SerializedName("eventId")
    private String eventId;
    @Expose
    @SerializedName("eventName")
    private String eventName;
    @Expose
    @SerializedName("extra")
    private ExtraData extraData;

    public String getEventId() {
        return eventId;
    }

    public String getEventName() {
        return eventName;
    }

    public ExtraData getExtraData() {
        return extraData;
    }
}
