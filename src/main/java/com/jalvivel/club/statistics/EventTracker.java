/*
 * Sends one StatisticEventBean to up to three reporters: the EventBuilder path into EventReport,
 * UmengEventReporter when umengEnable is set, and BRLReportApi when brlEnable is set. reportClick
 * and reportExpose always build the EventBuilder event. reportEvent skips that event and uses only
 * the two flagged reporters. reportUnityEvent always sends JS API data to BRLReportApi and adds
 * the other reporters only for record type 2. The attributes map becomes extend JSON only when it
 * is non-empty, otherwise null.
 */
package com.jalvivel.club.statistics;

import android.content.Context;

import com.jalvivel.club.analytics.event.EventBuilder;
import com.jalvivel.club.analytics.event.EventReportManager;
import com.jalvivel.club.common.tools.EmptyUtils;
import com.jalvivel.club.common.tools.GsonUtil;
import com.jalvivel.club.core.statistics.umeng.StatisticEventBean;
import com.jalvivel.club.core.statistics.umeng.UmengEventReporter;
import com.jalvivel.club.core.statistics.unity.UnityData;
import com.zaltavel.component.apm.common.utils.LogUtils;
import com.zaltavel.component.basereportlib.BRLReportApi;

import org.json.JSONException;
import org.json.JSONObject;

public class EventTracker {

    /**
     * eventBean must be non-null. pageName becomes the event's module.
     */
    public static void reportClick(Context context, String pageName, StatisticEventBean eventBean, boolean umengEnable, boolean brlEnable) {
        JSONObject extendJson = null;
        if (EmptyUtils.isNotEmpty(eventBean.getAttributes())) {
            extendJson = new JSONObject(eventBean.getAttributes());
        }
        EventBuilder eventBuilder = EventReportManager.getInstance().newEventBuilder();
        eventBuilder.setEventId(eventBean.getEventId())
                .setExtendInfo(extendJson)
                .setModule(pageName)
                .setImmediately(eventBean.isImmediately())
                .report();

        if (umengEnable) {
            UmengEventReporter.sendEvent(context, eventBean);
        }

        if (brlEnable) {
            // BRLReportApi always receives true as the last argument.
            BRLReportApi.reportClickEvent(eventBean.getEventId(), pageName, extendJson, eventBean.isImmediately(), true);
        }
    }

    public static void reportExpose(Context context, String pageName, StatisticEventBean eventBean, boolean umengEnable, boolean brlEnable) {
        JSONObject extendJson = null;
        if (EmptyUtils.isNotEmpty(eventBean.getAttributes())) {
            extendJson = new JSONObject(eventBean.getAttributes());
        }
        EventBuilder eventBuilder = EventReportManager.getInstance().newEventBuilder();
        eventBuilder.setEventId(eventBean.getEventId())
                .setExtendInfo(extendJson)
                .setModule(pageName)
                .setImmediately(eventBean.isImmediately())
                .report();

        if (umengEnable) {
            UmengEventReporter.sendEvent(context, eventBean);
        }

        if (brlEnable) {
            BRLReportApi.reportExposeEvent(eventBean.getEventId(), pageName, extendJson, eventBean.isImmediately(), true);
        }
    }

    /**
     * Unlike reportClick and reportExpose, no EventBuilder event is sent, so extendJson reaches
     * only BRLReportApi.
     */
    public static void reportEvent(Context context, String pageName, StatisticEventBean eventBean, boolean umengEnable, boolean brlEnable) {
        JSONObject extendJson = null;
        if (EmptyUtils.isNotEmpty(eventBean.getAttributes())) {
            extendJson = new JSONObject(eventBean.getAttributes());
        }

        if (umengEnable) {
            UmengEventReporter.sendEvent(context, eventBean);
        }

        if (brlEnable) {
            BRLReportApi.reportEvent(eventBean.getEventId(), pageName, extendJson, eventBean.isImmediately(), true);
        }
    }

    public static void reportUnityEvent(Context context, UnityData data, boolean umengEnable, boolean brlEnable, StatisticEventBean eventBean) {
        // Both values are parsed with Integer.valueOf, so a non-numeric string throws
        // NumberFormatException before anything is sent.
        int eventRecordType = Integer.valueOf(data.getRecordType());
        int eventType = Integer.valueOf(data.getEventType());
        String isc = data.getIsc();
        String pageType = data.getPageType();
        String pageName = data.getPageName();
        JSONObject extendJson = null;
        try {
            // The whole UnityData, serialized by Gson, becomes the extend payload. If parsing
            // fails, extendJson stays null and the report is still sent.
            extendJson = new JSONObject(GsonUtil.toJson(data));
        } catch (JSONException e) {
            LogUtils.e(e.getStackTrace().toString());
        }
        // Sent as real-time only when isRealTime is exactly "1".
        BRLReportApi.reportJSApiData(eventRecordType, eventType, isc, pageType, pageName, extendJson, "1".equals(data.getIsRealTime()));

        // Only record type 2 reaches the other reporters. Here the EventBuilder event is gated by
        // brlEnable, its module is the event position name, and immediately is never set, so it
        // stays false.
        if (eventRecordType == 2) {
            if (brlEnable) {
                pageName = data.getEventPosName();
                EventBuilder eventBuilder = EventReportManager.getInstance().newEventBuilder();
                eventBuilder.setEventId(eventBean.getEventId());
                JSONObject attributesJson = null;
                if (EmptyUtils.isNotEmpty(eventBean.getAttributes())) {
                    attributesJson = new JSONObject(eventBean.getAttributes());
                }
                eventBuilder.setExtendInfo(attributesJson)
                        .setModule(pageName)
                        .report();
            }

            if (umengEnable) {
                UmengEventReporter.sendEvent(context, eventBean);
            }
        }
    }

}
