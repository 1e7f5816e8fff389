/*
 * Flat snake_case report record that callers fill through setters before Gson turns it into JSON;
 * it nests a UnityChannelExtendInfo for channel fields and a UnityExtendInfo for the free-form
 * risk, ecr and platform sections. Every scalar is a String, including the real-time flag, so
 * values are sent exactly as set.
 */
package com.jalvivel.club.core.statistics.unity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UnityData implements Serializable {

    // is_realtime：日志是否需要即时上报
    @Expose
    @SerializedName("is_realtime")
    private String isRealTime;

    @Expose
    @SerializedName("isc")
    private String isc;

    @Expose
    @SerializedName("channel_extend_info")
    private UnityChannelExtendInfo channelExtendInfo;

    /**
     * Unset fields stay null, and Gson's default output omits null fields, so a record with only
     * event_type set yields just that key.
     */
    @Expose
    @SerializedName("record_type")
    private String recordType;

    @Expose
    @SerializedName("event_type")
    private String eventType;


    /**
     * Holds a reference, not a copy: changing the UnityExtendInfo after setExtendInfo also changes
     * what a later serialization writes.
     */
    @Expose
    @SerializedName("extend_info")
    private UnityExtendInfo extendInfo;

    @Expose
    @SerializedName("page_type")
    private String pageType;

    /**
     * page_url and referer_url use snake_case keys, while BaseExtraData uses url and referer, so
     * JSON for one class does not fill the other.
     */
    @Expose
    @SerializedName("page_url")
    private String pageUrl;

    @Expose
    @SerializedName("page_name")
    private String pageName;

    @Expose
    @SerializedName("referer_url")
    private String refererUrl;


    @Expose
    @SerializedName("event_pos_name")
    private String eventPosName;

    @Expose
    @SerializedName("event_pos")
    private String eventPos;

    public UnityChannelExtendInfo getChannelExtendInfo() {
        return channelExtendInfo;
    }

    public String getEventPos() {
        return eventPos;
    }

    public String getEventPosName() {
        return eventPosName;
    }

    public String getEventType() {
        return eventType;
    }

    public UnityExtendInfo getExtendInfo() {
        return extendInfo;
    }

    public String getIsRealTime() {
        return isRealTime;
    }

    public String getIsc() {
        return isc;
    }

    public String getPageName() {
        return pageName;
    }

    public String getPageType() {
        return pageType;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public String getRecordType() {
        return recordType;
    }

    public String getRefererUrl() {
        return refererUrl;
    }

    public void setChannelExtendInfo(UnityChannelExtendInfo channelExtendInfo) {
        this.channelExtendInfo = channelExtendInfo;
    }

    public void setEventPos(String eventPos) {
        this.eventPos = eventPos;
    }

    public void setEventPosName(String eventPosName) {
        this.eventPosName = eventPosName;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public void setExtendInfo(UnityExtendInfo extendInfo) {
        this.extendInfo = extendInfo;
    }

    public void setIsRealTime(String isRealTime) {
        this.isRealTime = isRealTime;
    }

    public void setIsc(String isc) {
        this.isc = isc;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public void setRecordType(String recordType) {
        this.recordType = recordType;
    }

    public void setRefererUrl(String refererUrl) {
        this.refererUrl = refererUrl;
    }
}
