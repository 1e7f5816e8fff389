/*
 * Carries one analytics event: an id, an optional attribute map and an immediacy flag;
 * UmengEventReporter reads the id and the map to choose which MobclickAgent call to make.
 */
package com.jalvivel.club.core.statistics.umeng;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

/**
 * 对外的业务统计EventBean
 */
public class StatisticEventBean implements Serializable {

    //默认false：非及时性日志
    // true：即时性日志
    private boolean immediately = false;

    @Expose
    @SerializedName("eventId")
    private String eventId;

    @Expose
    @SerializedName("attributes")
    private Map<String, Object> attributes;

    public Map<String, Object> getAttributes() {
        return attributes;
    }

    public String getEventId() {
        return eventId;
    }

    public boolean isImmediately() {
        return immediately;
    }

    public void setAttributes(Map<String, Object> attributes) {
        this.attributes = attributes;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setImmediately(boolean immediately) {
        this.immediately = immediately;
    }
}
