/*
 * Turns analytics events into JSON and hands them to SafeReport from a thread pool. offer checks
 * the global switch and the event id, stamps the time on the calling thread, then builds the event
 * object in the background. It wraps that object in a one-element array and reports it either at
 * once or batched with the configured hold count and delay. setConfig and setDataType change
 * static settings that tasks read when they run, and the IEvent report method simply delegates to
 * offer.
 */
package com.zaltavel.component.event;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.zaltavel.component.baseinterface.errorreport.SafeErrorReport;
import com.zaltavel.component.baseinterface.event.IEvent;
import com.zaltavel.component.baseinterface.log.SafeLog;
import com.zaltavel.component.baseinterface.report.SafeReport;
import com.zaltavel.component.tools.threadpool.ThreadPoolUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventReport implements IEvent {

    private static boolean isReport = true;
    /**
     * Passed to SafeReport only for non-immediate events; immediate events pass 0 and 0L instead.
     */
    private static int sMaxHold = 20;
    private static long sMaxDelay = 60000L;
    private static int sDataType = 2;

    /**
     * Created lazily and shared by all callers; SimpleDateFormat keeps mutable state, so every
     * format call holds the class lock.
     */
    private static SimpleDateFormat sSimpleDateFormat;

    /**
     * Omits extend_info when it is null. If a put throws, the exception is reported and the partly
     * filled object is still returned, so the result is never null.
     */
    public static JSONObject getJSONObject(String eventId, String label,
                                           JSONObject extendInfo, long currentTimeMillis) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("event_id", eventId);
            jsonObject.put("label", label);
            jsonObject.put("time", getTimeStr(currentTimeMillis));
            if (extendInfo != null) {
                jsonObject.put("extend_info", extendInfo);
            }
        } catch (Exception e) {
            uploadException(e);
        }
        return jsonObject;
    }

    /**
     * Uses the fixed zone GMT+8 regardless of the device setting, e.g. timestamp 0 gives
     * "1970-01-01 08:00:00.000".
     */
    @SuppressLint("SimpleDateFormat")
    public static String getTimeStr(long timeStamp) {
        if (sSimpleDateFormat == null) {
            synchronized (EventReport.class) {
                if (sSimpleDateFormat == null) {
                    sSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                    sSimpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
                }
            }
        }
        synchronized (EventReport.class) {
            return sSimpleDateFormat.format(new Date(timeStamp));
        }
    }

    /**
     * Events are silently dropped while reporting is off or the id is empty. The time is taken
     * before queueing, so the event records when offer was called, not when the task ran.
     */
    public static void offer(final String eventId, final String label,
                             final JSONObject extendInfo, final boolean isImmediately, final boolean isBackup) {
        if (isReport && !TextUtils.isEmpty(eventId)) {
            final long currentTimeMillis = System.currentTimeMillis();
            ThreadPoolUtils.execute(new Runnable() {
                @Override
                public void run() {
                    JSONObject jsonObject = getJSONObject(eventId, label, extendInfo, currentTimeMillis);
                    if (jsonObject == null) {
                        return;
                    }
                    JSONArray jsonArray = new JSONArray();
                    jsonArray.put(jsonObject);
                    if (isImmediately) {
                        // Zero hold count and zero delay ask SafeReport to send this event without
                        // batching.
                        SafeReport.report(sDataType, jsonArray, 0, 0L, isBackup, null);
                    } else {
                        SafeReport.report(sDataType, jsonArray, sMaxHold, sMaxDelay, isBackup, null);
                    }
                }
            });
        }
    }

    /**
     * Takes effect for tasks that run after the call, including events already queued but not yet
     * run; the data type is set separately through setDataType.
     */
    public static void setConfig(boolean isReport, int maxHold, long maxDelay) {
        EventReport.isReport = isReport;
        EventReport.sMaxHold = maxHold;
        EventReport.sMaxDelay = maxDelay;
        SafeLog.i("EventReport", "isReport="
                + isReport + ";maxHold=" + maxHold + ";maxDelay=" + maxDelay);
    }

    public static void setDataType(int dataType) {
        sDataType = dataType;
    }

    public static void uploadException(Throwable e) {
        SafeErrorReport.report(ErrorImplEvent.Code.EVENT, e, 9);
    }

    @Override
    public void init(Context applicationContext) {

    }

    @Override
    public void report(String eventId, String label, JSONObject extendInfo, boolean isImmediately, boolean isBackup) {
        offer(eventId, label, extendInfo, isImmediately, isBackup);
    }

}
