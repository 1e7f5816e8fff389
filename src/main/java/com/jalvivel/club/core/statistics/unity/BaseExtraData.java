/*
 * Gson-mapped holder of page-level report fields keyed in camelCase; it sits under the
 * baseExtraData key of ExtraData.
 */
package com.jalvivel.club.core.statistics.unity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BaseExtraData implements Serializable {
    @Expose
    @SerializedName("url")
    private String url;
    @Expose
    @SerializedName("eventType")
    private String eventType;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("referer")
    private String referer;
    /**
     * Kept as a string rather than a boolean, so it carries whatever text the JSON holds; it is
     * the only field with a setter, so the others are filled only by deserialization.
     */
    @Expose
    @SerializedName("isRealTime")
    private String isRealTime;
    @Expose
    @SerializedName("reportType")
    private String reportType;

    public String getUrl() {
        return url;
    }

    public String getEventType() {
        return eventType;
    }

    public String getTitle() {
        return title;
    }

    public String getReferer() {
        return referer;
    }

    public String getIsRealTime() {
        return isRealTime;
    }

    public String getReportType() {
        return reportType;
    }

    public void setIsRealTime(String isRealTime) {
        this.isRealTime = isRealTime;
    }
}
