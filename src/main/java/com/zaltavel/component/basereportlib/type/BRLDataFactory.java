/*
 * Turns each kind of BRL event into a JSON string by passing a kind tag and flat key/value pairs
 * to one shared builder, which stamps the time and copies the page fields. Extra caller JSON goes
 * through json(), which nests valid objects and keeps other text as a plain string. The public
 * methods differ only in the kind tag and the keys they pass, so adding a kind means one more call
 * to build with its pairs.
 */
package com.zaltavel.component.basereportlib.type;

import android.text.TextUtils;

import com.zaltavel.component.basereportlib.type.bean.BRLHttpRecord;
import com.zaltavel.component.basereportlib.type.bean.BRLPageInfo;
import com.zaltavel.component.basereportlib.utils.BRLErrorReportUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the record JSON of each BRL record kind. Every record carries its kind
 * ({@code record_kind}), its time ({@code data_time}, ms) and, where a page is given, the page
 * fields; the rest are the kind's own fields, with the caller's extra JSON under
 * {@code extend_info}. A record that cannot be built is null, which the callers drop.
 */
public class BRLDataFactory {

    private BRLDataFactory() {
    }

    /**
     * There is no page info, so this record holds only kind, time, url and desc.
     */
    public static String createUserAccess(String url, String desc) {
        return build("user_access", null, "url", url, "desc", desc);
    }

    public static String createCrashOrBlockRecord(BRLPageInfo pageInfo, JSONObject tempData, String stackTrace,
                                                  String dmpPath, int type) {
        // temp_data is nested as the given object. A null stackTrace or dmpPath drops that key.
        return build("crash_block", pageInfo, "type", type, "temp_data", tempData, "stack_trace", stackTrace,
                "dmp_path", dmpPath);
    }

    public static String createBusinessErrorRecord(BRLPageInfo pageInfo, String bizLine, String errorCode,
                                                   String errorType, String errorDesc, String extendJson) {
        return build("business_error", pageInfo, "biz_line", bizLine, "error_code", errorCode,
                "error_type", errorType, "error_desc", errorDesc, "extend_info", json(extendJson));
    }

    public static String createCallState(BRLPageInfo pageInfo, String extendJson) {
        return build("call_state", pageInfo, "extend_info", json(extendJson));
    }

    public static String createClickEvent(BRLPageInfo pageInfo, String eventPos, String eventPosName, String extendJson) {
        // click, event and expose all share the private createEvent and differ only in their kind
        // tag.
        return createEvent("click", pageInfo, eventPos, eventPosName, extendJson);
    }

    public static String createEvent(BRLPageInfo pageInfo, String eventPos, String eventPosName, String extendJson) {
        return createEvent("event", pageInfo, eventPos, eventPosName, extendJson);
    }

    public static String createExposeEvent(BRLPageInfo pageInfo, String eventPos, String eventPosName, String extendJson) {
        return createEvent("expose", pageInfo, eventPos, eventPosName, extendJson);
    }

    public static String createISCClickEvent(BRLPageInfo pageInfo, String isc, String eventPosName, String extendJson) {
        // The ISC argument is stored under the key isc. The expose variant below stores its hotTog
        // argument under that same key.
        return build("isc_click", pageInfo, "isc", isc, "event_pos_name", eventPosName, "extend_info", json(extendJson));
    }

    public static String createISCExposeEvent(BRLPageInfo pageInfo, String hotTog, String eventPosName, String extendJson) {
        return build("isc_expose", pageInfo, "isc", hotTog, "event_pos_name", eventPosName, "extend_info", json(extendJson));
    }

    public static String createJSApiData(BRLPageInfo pageInfo, int type, int eventType, String isc, JSONObject data) {
        // data is nested as given under extend_info, without going through json().
        return build("js_api", pageInfo, "type", type, "event_type", eventType, "isc", isc, "extend_info", data);
    }

    public static String createPageDwellRecord(BRLPageInfo pageInfo, long enterTime, long leaveTime, String extendJson) {
        // The duration is derived: an enter time of 1000 and a leave time of 4500 give 3500. A
        // leave time before the enter time gives a negative value.
        return build("page_dwell", pageInfo, "enter_time", enterTime, "leave_time", leaveTime,
                "duration", leaveTime - enterTime, "extend_info", json(extendJson));
    }

    public static String createPageRecord(BRLPageInfo pageInfo, String extendJson) {
        return build("page", pageInfo, "extend_info", json(extendJson));
    }

    public static String createHttpRecord(BRLPageInfo pageInfo, BRLHttpRecord httpRecord) {
        // The record's toString is parsed through json(). A null record leaves extend_info out.
        return build("http", pageInfo, "extend_info", httpRecord == null ? null : json(httpRecord.toString()));
    }

    public static String createHttpRequestCount(BRLPageInfo pageInfo, JSONObject counts) {
        return build("http_count", pageInfo, "extend_info", counts);
    }

    public static String createAppBackGround(BRLPageInfo pageInfo, long frontDuration) {
        // Both background and foreground records use the key duration. Here it holds the time
        // spent in front.
        return build("app_background", pageInfo, "duration", frontDuration);
    }

    public static String createAppForeGround(BRLPageInfo pageInfo, long backgroundDuration) {
        // Here duration holds the time spent in the background.
        return build("app_foreground", pageInfo, "duration", backgroundDuration);
    }

    public static String createScreenShot(BRLPageInfo pageInfo) {
        // Carries only the kind, the time and the page fields.
        return build("screen_shot", pageInfo);
    }

    public static String createPagePerf(JSONObject w3c) {
        // The given object is nested as it is, with no page fields.
        return build("page_perf", null, "extend_info", w3c);
    }

    public static String createWxPagePerformanceRecord(BRLPageInfo pageInfo, String pageUrl, long loadTime,
                                                       long firstViewShowTime, long totalRunTime, long preCmpTime,
                                                       long execCmpTime, long totalExecuteTime, long tempExecuteTime,
                                                       String extendJson) {
        return build("wx_page_perf", pageInfo, "wx_page_url", pageUrl, "load_time", loadTime,
                "first_view_show_time", firstViewShowTime, "total_run_time", totalRunTime, "pre_cmp_time", preCmpTime,
                "exec_cmp_time", execCmpTime, "total_execute_time", totalExecuteTime,
                "temp_execute_time", tempExecuteTime, "extend_info", json(extendJson));
    }

    public static String createH5PerformanceRecord(BRLPageInfo pageInfo, String data, String extendJson) {
        // perf_data is parsed like extend_info, so text that is not a JSON object is sent as a
        // string.
        return build("h5_perf", pageInfo, "perf_data", json(data), "extend_info", json(extendJson));
    }

    public static String createH5LocalCacheRecord(BRLPageInfo pageInfo, int totalResourceNumber,
                                                  int bouncingResourceNumber, String extendJson) {
        // bouncingResourceNumber is sent under the key res_local_load_num.
        return build("h5_local_cache", pageInfo, "res_total_num", totalResourceNumber,
                "res_local_load_num", bouncingResourceNumber, "extend_info", json(extendJson));
    }

    private static String createEvent(String kind, BRLPageInfo pageInfo, String eventPos, String eventPosName,
                                      String extendJson) {
        return build(kind, pageInfo, "event_pos", eventPos, "event_pos_name", eventPosName,
                "extend_info", json(extendJson));
    }

    /** The record of {@code kind} with the page fields and the given key/value pairs; nulls are left out. */
    private static String build(String kind, BRLPageInfo pageInfo, Object... pairs) {
        try {
            JSONObject record = new JSONObject();
            record.put("record_kind", kind);
            // Stamped with the wall clock in ms when the record is built.
            record.put("data_time", System.currentTimeMillis());
            if (pageInfo != null) {
                record.put("page_url", pageInfo.pageUrl);
                record.put("page_domain", pageInfo.pageDomain);
                record.put("refer_url", pageInfo.referUrl);
                record.put("page_type", pageInfo.pageType);
                record.put("page_name", pageInfo.pageName);
            }
            // Walks the pairs two at a time, with the key at even indexes and the value at odd
            // ones, and each key is cast to String. ("url", u, "desc", d) visits i = 0 and 2 and
            // stops at 4, and an odd trailing element is skipped.
            for (int i = 0; i + 1 < pairs.length; i += 2) {
                // A null value removes the key instead of storing JSON null, which is how absent
                // fields are left out.
                record.put((String) pairs[i], pairs[i + 1]);
            }
            return record.toString();
        } catch (JSONException e) {
            BRLErrorReportUtils.uploadException(90180001, e);
            return null;
        }
    }

    /** The JSON object in {@code text}, the text itself when it is no object, or null. */
    private static Object json(String text) {
        // Null or empty text gives null, so the key is left out.
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            // Text that is not a JSON object, such as "abc" or an array, is kept as the raw
            // string.
            return text;
        }
    }
}
