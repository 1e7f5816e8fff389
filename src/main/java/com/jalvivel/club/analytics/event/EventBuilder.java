/*
 * Collects one analytics event's id, module, extension JSON and flags through chained setters,
 * then report() shows them in the debug dialog when debug mode is on and hands them to
 * EventReport.offer. The constructor is package-private, so callers outside this package get
 * instances from EventReportManager.newEventBuilder. backup starts true and nothing here changes
 * it, so every report passes true for it.
 */
package com.jalvivel.club.analytics.event;

import com.zaltavel.component.debugdialog.DebugDialog;
import com.zaltavel.component.event.EventReport;
import com.zaltavel.component.tools.Util;

import org.json.JSONObject;

public final class EventBuilder {
    private String eventId;
    private String module;
    private JSONObject extendInfo;
    private boolean immediately;

    // 是否备份
    private boolean backup = true;

    EventBuilder() {
    }

    /**
     * 设置 eventId
     */
    public EventBuilder setEventId(String eventId) {
        this.eventId = eventId;
        return this;
    }

    /**
     * 设置 module
     */
    public EventBuilder setModule(String module) {
        this.module = module;
        return this;
    }

    /**
     * Does nothing outside debug mode. A null extendInfo is printed as an empty value rather than
     * "null".
     */
    private void logDebugInfo() {
        if (!DebugDialog.isDebug()) {
            return;
        }
        final StringBuilder sb = new StringBuilder();
        sb.append("eventId=").append(eventId).append("\n");
        sb.append("module=").append(module).append("\n");
        sb.append("isImmediately=").append(immediately).append("\n");
        sb.append("isBackup=").append(backup).append("\n");
        sb.append("extendInfo=").append(extendInfo != null ? extendInfo.toString() : "");

        DebugDialog.getInstance().show("埋点上报", sb.toString());
    }

    /**
     * 添加扩展字段，key 或值为空时忽略
     */
    public EventBuilder addExtend(final String key, final Object val) {
        // An empty key or value leaves the builder unchanged and does not create extendInfo.
        if (Util.isEmpty(key) || Util.isEmpty(val)) {
            return this;
        }
        if (extendInfo == null) {
            extendInfo = new JSONObject();
        }

        try {
            // Values are stored as their String.valueOf text, so the number 3 is sent as "3". A
            // later put with the same key replaces the earlier value.
            extendInfo.put(key, String.valueOf(val));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * 设置扩展信息
     */
    public EventBuilder setExtendInfo(JSONObject extendInfo) {
        // Replaces the object that addExtend builds rather than merging into it, so call this
        // before addExtend. Passing null discards entries added earlier.
        this.extendInfo = extendInfo;
        return this;
    }

    /**
     * 是否立刻上报
     */
    public EventBuilder setImmediately(boolean isImmediately) {
        this.immediately = isImmediately;
        return this;
    }

    /**
     * 上报
     */
    public void report() {
        // The debug dialog is shown before the event is queued.
        logDebugInfo();
        EventReport.offer(eventId, module, extendInfo, immediately, backup);
    }
}
