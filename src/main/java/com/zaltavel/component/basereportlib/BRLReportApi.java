/*
 * Turns app events into report records and hands them to BaseReportLibrary's queue. The events
 * covered are crashes and native dumps, blocks and ANRs, business errors, clicks, exposures,
 * custom and JS events, page entry and dwell time, HTTP statistics, page performance, foreground
 * and background switches, screenshots, and user-access logs. Most public methods follow the same
 * path: log the arguments in debug mode, capture the page context on the caller's thread, then
 * post a Runnable to ThreadPoolUtils. That Runnable builds a data string with BRLDataFactory and
 * passes it to reportPageBehavior or reportPageMonitor, which wrap it in a typed BaseBRLBean.
 * User-access records take a separate path through generateAndReportData.
 */
package com.zaltavel.component.basereportlib;

import android.text.TextUtils;

import com.zaltavel.component.basereportlib.db.bean.BaseBRLBean;
import com.zaltavel.component.basereportlib.net.publicattr.BRLPublicAttr;
import com.zaltavel.component.basereportlib.strategy.PageBehavior;
import com.zaltavel.component.basereportlib.strategy.PageMonitor;
import com.zaltavel.component.basereportlib.strategy.UserAccess;
import com.zaltavel.component.basereportlib.thread.ReportCallBack;
import com.zaltavel.component.basereportlib.type.BRLDataFactory;
import com.zaltavel.component.basereportlib.type.EnumReportType;
import com.zaltavel.component.basereportlib.type.bean.BRLHttpRecord;
import com.zaltavel.component.basereportlib.type.bean.BRLPageInfo;
import com.zaltavel.component.basereportlib.utils.BRLErrorReportUtils;
import com.zaltavel.component.basereportlib.utils.BRLLogUtils;
import com.zaltavel.component.basereportlib.utils.BRLUtils;
import com.zaltavel.component.tools.threadpool.ThreadPoolUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has only static members and no instance state. Its shared state lives elsewhere: the
 * BaseReportLibrary queue, the BRLPublicAttr singleton that supplies default page attributes, and
 * the static sIsReport switches on UserAccess, PageBehavior and PageMonitor.
 */
public class BRLReportApi {

    /**
     * 统一产生用户访问数据并上报
     *
     * @param url
     * @param desc
     * @param reportCallBack
     */
    private static void generateAndReportData(final String url, final String desc, final ReportCallBack reportCallBack) {
        // The UserAccess switch is read on the caller's thread before anything is scheduled. When
        // it is off, the method returns silently: no bean is queued and reportCallBack is never
        // invoked, neither success nor failure.
        if (!UserAccess.sIsReport) {
            return;
        }
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                // The bean is built inside the Runnable, so createUserAccess runs on a pool
                // thread. Every user-access bean is saved and reported in real time, and carries
                // the caller's callback, which may be null.
                BaseReportLibrary.offer(new BaseBRLBean.BaseCRLBeanBuilder()
                        .setType(EnumReportType.USER_ACCESS.getValue())
                        .setData(BRLDataFactory.createUserAccess(url, desc))
                        .setNeedSave(true)
                        .setRealTimeReport(true)
                        .setCallBack(reportCallBack)
                        .createCRLBean());
            }
        });
    }

    /**
     * 获取当前页面数据
     *
     * @return
     */
    private static BRLPageInfo getCurrentPageInfo() {
        // Passing four nulls makes every field fall back to BRLPublicAttr. The result therefore
        // describes whatever page the public attributes point to at the moment of the call.
        return getCurrentPageInfo(null, null, null, null);
    }

    /**
     * 异常日志上传
     *
     * @param tempData
     * @param stackTrace
     * @param dmpPath
     */
    public static void reportCrashRecord(final JSONObject tempData, final String stackTrace, final String dmpPath) {
        if (BaseReportLibrary.isDebug()) {
            BRLLogUtils.logD("reportCrashRecord", "stackTrace:" + stackTrace + " extendJson:" + dmpPath);
        }
        // The page context is taken before the thread hop, so the record describes the page that
        // was current when the crash was reported, not the page current when the pool thread runs.
        // Crash records are always queued as real-time and saved.
        final BRLPageInfo pageInfo = getCurrentPageInfo();
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                // The fixed type code 0 is what separates this record from the NDK and block
                // variants. All three go through the same createCrashOrBlockRecord factory.
                reportPageMonitor(BRLDataFactory.createCrashOrBlockRecord(pageInfo, tempData, stackTrace, dmpPath, 0), true, true);
            }
        });
    }

    /**
     * 异常日志上传,dmp文件上传需要直接上传,并将上传地址赋值给BRL进行处理
     *
     * @param tempData
     * @param dmpFileUrl
     * @param dmpExtendJson
     */
    public static void reportNDKDmpUrlRecord(final JSONObject tempData, final String dmpFileUrl, final String dmpExtendJson) {
        if (BaseReportLibrary.isDebug()) {
            BRLLogUtils.logD("reportNDKDmpUrlRecord", "dmpFileUrl:" + dmpFileUrl + " extendJson:" + dmpExtendJson);
        }
        // The same crash factory is reused here. The dump file URL travels in the stack-trace
        // position and the extend JSON in the dump-path position, tagged with the fixed type code
        // 3. Like ordinary crashes, these are always real-time and saved.
        final BRLPageInfo pageInfo = getCurrentPageInfo();
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                reportPageMonitor(BRLDataFactory.createCrashOrBlockRecord(pageInfo, tempData, dmpFileUrl, dmpExtendJson, 3), true, true);
            }
        });
    }

    /**
     * 卡顿日志上传
     *
     * @param tempData
     * @param stackTrace
     * @param dmpPath
     * @param type
     * @param isImmediately
     */
    public static void reportBlockOrAnrRecord(final JSONObject tempData, final String stackTrace, final String dmpPath, final int type, final boolean isImmediately) {
        if (BaseReportLibrary.isDebug()) {
            BRLLogUtils.logD("reportBlockOrAnrRecord", "stackTrace:" + stackTrace + " type:" + type + " extendJson:" + dmpPath + " isImmediately:" + isImmediately);
        }
        // Unlike the crash methods, this one lets the caller choose both the type code and whether
        // the record goes out immediately. Saving is still always on.
        final BRLPageInfo pageInfo = getCurrentPageInfo();
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                reportPageMonitor(BRLDataFactory.createCrashOrBlockRecord(pageInfo, tempData, stackTrace, dmpPath, type), isImmediately, true);
            }
        });
    }

    /**
     * 卡顿日志上传
     *
     * @param stackTrace
     * @param dmpPath
     * @param type
     * @param isImmediately
     */
    public static void reportBlockOrAnrRecord(String stackTrace, String dmpPath, int type, boolean isImmediately) {
        // Convenience overload with no extra JSON data. It passes null tempData to the full
        // variant, which otherwise behaves the same.
        reportBlockOrAnrRecord(null, stackTrace, dmpPath, type, isImmediately);
    }

    /**
     * 异常日志上传
     *
     * @param stackTrace
     * @param dmpPath
     */
    public static void reportCrashRecord(String stackTrace, String dmpPath) {
        // Convenience overload that forwards with null tempData. The record is still real-time and
        // saved, and keeps type code 0.
        reportCrashRecord(null, stackTrace, dmpPath);
    }

    /**
     * 异常日志上传,dmp文件上传需要直接上传,并将上传地址赋值给BRL进行处理
     *
     * @param dmpFileUrl
     * @param dmpExtendJson
     */
    public static void reportNDKDmpUrlRecord(String dmpFileUrl, String dmpExtendJson) {
        // Convenience overload that forwards with null tempData to the NDK dump variant.
        reportNDKDmpUrlRecord(null, dmpFileUrl, dmpExtendJson);
    }

    /**
     * 业务异常上传
     *
     * @param bizLine
     * @param errorCode
     * @param errorType
     * @param errorDesc
     */
    public static void reportBusinessErrorRecord(final String bizLine, final String errorCode, final String errorType, final String errorDesc, final String pageUrl, final String extendJson, final boolean isImmediately) {
        if (BaseReportLibrary.isDebug()) {
            BRLLogUtils.logD("reportBusinessErrorRecord", "businessId:" + bizLine + " errorCode:" + errorCode + " errorType:" + errorType + " errorDesc:" + errorDesc + " pageUrl:" + pageUrl + " extendJson:" + extendJson + " isImmediately:" + isImmediately);
        }
        // Only the page URL can be supplied by the caller. If pageUrl is null or empty, the URL
        // also falls back to the public attributes, and the refer URL, type and name always come
        // from them.
        final BRLPageInfo pageInfo = getCurrentPageInfo(pageUrl, null, null, null);
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                reportPageMonitor(BRLDataFactory.createBusinessErrorRecord(pageInfo, bizLine, errorCode, errorType, errorDesc, extendJson), isImmediately, true);
            }
        });
    }

    /**
     * 上报通话状态
     *
     * @param extendInfoJson
     */
    public static void reportCallState(JSONObject extendInfoJson) {
        if (BaseReportLibrary.isDebug()) {
            BRLLogUtils.logD("reportCallState", "reportCallState");
        }
        // A null argument is dropped after the debug log line, so nothing is queued. Call-state
        // records otherwise go out in real time and are saved.
        if (extendInfoJson == null) {
            return;
        }

        // The JSON is turned into a String before the thread hop. This freezes its contents at
        // call time, so later edits to the caller's JSONObject cannot leak into the record.
        String finalExtendInfoJson = extendInfoJson.toString();
        final BRLPageInfo pageInfo = getCurrentPageInfo();
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                reportPageBehavior(BRLDataFactory.createCallState(pageInfo, finalExtendInfoJson), true, true);
            }
        });
    }

    /**
     * 上报点击数据
     *
     * @param eventPos           埋点ID
     * @param eventPosName       点击名称
     * @param extendInfoJson     扩展字段
     * @param reportImmediately  是否立即上报
     * @param needSave           是否需要保存
     */
    public static void reportClickEvent(final String eventPos, final String eventPosName, JSONObject extendInfoJson, final boolean reportImmediately, final boolean needSave) {
        final String finalExtendInfoJson;
        // The JSON is turned into a String on the caller's thread, so later changes to the object
        // are not reported. A null object stays null and is handed to the factory as null.
        if (extendInfoJson != null) {
            finalExtendInfoJson = extendInfoJson.toString();
        } else {
            finalExtendInfoJson = null;
        }
        if (BaseReportLibrary.isDebug()) {
            BRLLogUtils.logD("reportClickEvent", "eventPos:" + eventPos + " eventPosName:" + eventPosName + " extendInfo:" + extendInfoJson + " isImmediately:" + reportImmediately + " isBackup:" + needSave);
        }

        final BRLPageInfo pageInfo = getCurrentPageInfo();
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                reportPageBehavior(BRLDataFactory.createClickEvent(pageInfo, eventPos, eventPosName, finalExtendInfoJson), reportImmediately, needSave);
            }
        });

    }

    /**
     * Shorter overload that always asks for the record to be saved, forwarding needSave as true.
     */
    public static void reportClickEvent(String eventPos, String eventPosName, JSONObject extendInfoJson, boolean reportImmediately){
        reportClickEvent(eventPos,eventPosName,extendInfoJson,reportImmediately,true);
    }

    /**
     * 上报自定义事件数据
     *
     * @param eventPos           埋点ID
     * @param eventPosName       点击名称
     * @param extendInfoJson     扩展字段
     * @param reportImmediately  是否立即上报
     * @param needSave           是否需要保存
     */
    public static void reportEvent(final String eventPos, final String eventPosName, JSONObject extendInfoJson, final boolean reportImmediately, final boolean needSave) {
        // Same flow as reportClickEvent, with the data built by createEvent. The JSON is
        // snapshotted as a String before scheduling, and null stays null.
        final String finalExtendInfoJson;
        if (extendInfoJson != null) {
            finalExtendInfoJson = extendInfoJson.toString();
        } else {
            finalExtendInfoJson = null;
        }
        if (BaseReportLibrary.isDebug()) {
            BRLLogUtils.logD("reportEvent", "eventPos:" + eventPos + " eventPosName:" + eventPosName + " extendInfo:" + extendInfoJson + " isImmediately:" + reportImmediately + " isBackup:" + needSave);
        }
        final BRLPageInfo pageInfo = getCurrentPageInfo();
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                reportPageBehavior(BRLDataFactory.createEvent(pageInfo, eventPos, eventPosName, finalExtendInfoJson), reportImmediately, needSave);
            }
        });
    }

    /**
     * 上报曝光数据
     *
     * @param eventPos           曝光位
     * @param eventPosName       曝光名称
     * @param extendInfoJson     扩展字段
     * @param reportImmediately  是否立即上报
     * @param needSave           是否需要保存
     */
    public static void reportExposeEvent(final String eventPos, final String eventPosName, JSONObject extendInfoJson, final boolean reportImmediately, final boolean needSave) {
        // Same snapshot-then-schedule flow as the click path. Exposure data is built by
        // createExposeEvent and routed as page behavior.
        final String finalExtendInfoJson;
        if (extendInfoJson != null) {
            finalExtendInfoJson = extendInfoJson.toString();
        } else {
            finalExtendInfoJson = null;
        }
        if (BaseReportLibrary.isDebug()) {
            BRLLogUtils.logD("reportExposeEvent", "eventPos:" + eventPos + " eventPosName:" + eventPosName + " extendInfo:" + extendInfoJson + " isImmediately:" + reportImmediately + " isBackup:" + needSave);
        }
        final BRLPageInfo pageInfo = getCurrentPageInfo();
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                reportPageBehavior(BRLDataFactory.createExposeEvent(pageInfo, eventPos, eventPosName, finalExtendInfoJson), reportImmediately, needSave);
            }
        });
    }

    /**
     * 上报ISC点击数据
     *
     * @param isc
     * @param eventPosName
     * @param extendInfoJson
     * @param reportImmediately
     * @param needSave
     */
    public static void reportISCClickEvent(final String isc, final String eventPosName, JSONObject extendInfoJson, final boolean reportImmediately, final boolean needSave) {
        // Same flow as reportClickEvent, except the first argument is passed to
        // createISCClickEvent instead of an event position.
        final String finalExtendInfoJson;
        if (extendInfoJson != null) {
            finalExtendInfoJson = extendInfoJson.toString();
        } else {
            finalExtendInfoJson = null;
        }
        if (BaseReportLibrary.isDebug()) {
            BRLLogUtils.logD("reportISCClickEvent", "isc:" + isc + " eventPosName:" + eventPosName + " extendInfo:" + extendInfoJson + " isImmediately:" + reportImmediately + " isBackup:" + needSave);
        }
        final BRLPageInfo pageInfo = getCurrentPageInfo();
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                reportPageBehavior(BRLDataFactory.createISCClickEvent(pageInfo, isc, eventPosName, finalExtendInfoJson), reportImmediately, needSave);
            }
        });
    }

    /**
     * 上报ISC曝光数据
     *
     * @param hotTog
     * @param eventPosName
     * @param extendInfoJson
     * @param reportImmediately
     * @param needSave
     */
    public static void reportISCExposeEvent(final String hotTog, final String eventPosName, JSONObject extendInfoJson, final boolean reportImmediately, final boolean needSave) {
        // Same flow again, with hotTog passed to createISCExposeEvent. The caller controls both
        // real-time reporting and saving.
        final String finalExtendInfoJson;
        if (extendInfoJson != null) {
            finalExtendInfoJson = extendInfoJson.toString();
        } else {
            finalExtendInfoJson = null;
        }
        if (BaseReportLibrary.isDebug()) {
            BRLLogUtils.logD("reportISCExposeEvent", "hotTog:" + hotTog + " eventPosName:" + eventPosName + " extendInfo:" + extendInfoJson + " isImmediately:" + reportImmediately + " isBackup:" + needSave);
        }
        final BRLPageInfo pageInfo = getCurrentPageInfo();
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                reportPageBehavior(BRLDataFactory.createISCExposeEvent(pageInfo, hotTog, eventPosName, finalExtendInfoJson), reportImmediately, needSave);
            }
        });
    }

    /**
     * 主动上报JS埋点的数据
     * @param type 数据类型 {@link EnumReportType}
     * @param eventType 事件类型
     * @param isc
     * @param pageType
     * @param pageName
     * @param data data参数说明如下：
     *             page_url  当前页URL
     *             refer_url 上级页面URL
     * @param isImmediately
     */

    public static void reportJSApiData(final int type, final int eventType, final String isc, final String pageType, final String pageName, JSONObject data, final boolean isImmediately) {
        if (BaseReportLibrary.isDebug()) {
            BRLLogUtils.logD("reportJSApiData", " type:" + type + " pageType:" + pageType + " pageName:" + pageName + " data:" + data + " isImmediately:" + isImmediately);
        }
        // page_url and refer_url inside data override the page context. Any missing or empty value
        // falls back to BRLPublicAttr in getCurrentPageInfo.
        String referUrl = null;
        String currentUrl = null;
        JSONObject tempData = null;
        if (data != null) {
            try {
                // Round-tripping through toString makes a deep copy, so the pool thread never
                // touches the caller's object. optString returns an empty string for a missing
                // key, and TextUtils.isEmpty treats that the same as null.
                tempData = new JSONObject(data.toString());
                currentUrl = data.optString("page_url");
                referUrl = data.optString("refer_url");
            } catch (JSONException e) {
                // If parsing fails, the error is reported through BRLErrorReportUtils and
                // execution continues. tempData stays null and both URLs stay null, so the record
                // is still sent with the default page context.
                e.printStackTrace();
                BRLErrorReportUtils.uploadException(90180001, e);
            }
        }
        final BRLPageInfo pageInfo = getCurrentPageInfo(currentUrl, referUrl, pageType, pageName);
        final JSONObject finalTempData = tempData;
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                String dataJson = BRLDataFactory.createJSApiData(pageInfo, type, eventType, isc, finalTempData);
                // Only the PAGE_BEHAVIOR type value goes to the behavior queue. Every other type
                // value, including unknown ones, is treated as monitor data.
                if (type == EnumReportType.PAGE_BEHAVIOR.getValue()) {
                    reportPageBehavior(dataJson, isImmediately, true);
                } else {
                    reportPageMonitor(dataJson, isImmediately, true);
                }
            }
        });
    }

    /**
     * 上报用户在一个页面的停留时间
     *
     * @param pageUrl        pageUrl,当前页面的URL
     * @param referUrl       referUrl,上一个页面的URL
     * @param enterTime      页面开始时间
     * @param leaveTime      离开页面时间
     * @param pageType       页面自定义类型
     * @param pageName       页面名称
     * @param extendInfoJson 扩展字段
     */
    public static void reportPagePageDwellRecord(final String pageUrl, final String referUrl, final long enterTime, final long leaveTime, final String pageType, final String pageName, JSONObject extendInfoJson) {
        // Enter and leave times are forwarded unchanged, with no check that leaveTime is after
        // enterTime. Dwell records are never real-time but are always saved.
        final String finalExtendInfoJson;
        if (extendInfoJson != null) {
            finalExtendInfoJson = extendInfoJson.toString();
        } else {
            finalExtendInfoJson = null;
        }
        if (BaseReportLibrary.isDebug()) {
            BRLLogUtils.logD("reportPagePageDwellRecord", "pageUrl:" + pageUrl + " referUrl:" + referUrl + " enterTime:" + enterTime + " leaveTime:" + leaveTime + " pageType:" + pageType + " pageName:" + pageName + " extendInfo:" + extendInfoJson);
        }

        final BRLPageInfo pageInfo = getCurrentPageInfo(pageUrl, referUrl, pageType, pageName);
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                reportPageBehavior(BRLDataFactory.createPageDwellRecord(pageInfo, enterTime, leaveTime, finalExtendInfoJson), false, true);
            }
        });
    }

    /********************* 页面生命周期相关begin *************************/

    /**
     * 进入页面上报
     *
     * @param pageUrl
     * @param referUrl
     * @param pageType
     * @param pageName
     * @param extendInfoJson 扩展字段,可以为空
     */
    public static void reportPageRecord(final String pageUrl, final String referUrl, final String pageType, final String pageName, JSONObject extendInfoJson) {
        if (BaseReportLibrary.isDebug()) {
            BRLLogUtils.logD("reportPageRecord", "pageUrl:" + pageUrl + " referUrl:" + referUrl + " pageType:" + pageType + " pageName:" + pageName + " extendInfo:" + extendInfoJson);
        }
        // Page-entry records are always sent immediately and saved. The optional extend JSON is
        // stringified on the caller's thread.
        String tempExtendInfoJson = null;
        if (extendInfoJson != null) {
            tempExtendInfoJson = extendInfoJson.toString();
        }
        final BRLPageInfo pageInfo = getCurrentPageInfo(pageUrl, referUrl, pageType, pageName);
        final String finalExtendInfoJson = tempExtendInfoJson;
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                reportPageBehavior(BRLDataFactory.createPageRecord(pageInfo, finalExtendInfoJson), true, true);
            }
        });
    }

    /********************* 页面生命周期相关end *************************/


    /**
     * 上报HTTP接口数据
     *
     * @param httpRecordBean
     */
    public static void reportHttpRecord(final BRLHttpRecord httpRecordBean) {
        // A null record is dropped before the debug log, so nothing is logged either. HTTP records
        // are queued as not real-time and saved.
        if (httpRecordBean == null) {
            return;
        }
        if (BaseReportLibrary.isDebug()) {
            BRLLogUtils.logD("reportHttpRecord", "httpRecordBean:" + httpRecordBean);
        }

        final BRLPageInfo pageInfo = getCurrentPageInfo();
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                reportPageMonitor(BRLDataFactory.createHttpRecord(pageInfo, httpRecordBean), false, true);
            }
        });
    }

    /**
     * 上报http接口请求次数,所有值赋值为0也会上报
     *
     * @param data
     */
    public static void reportHttpRequestCount(final Map<String, Integer> data) {
        // Only a null or empty map is skipped. A map whose values are all zero still has entries,
        // so it is reported: {"a":0} is sent, {} is not.
        if (data == null || data.size() == 0) {
            return;
        }

        // Building a JSONObject from the map copies its entries now. Changes the caller makes to
        // the map afterwards do not reach the queued record.
        final JSONObject mapObj = new JSONObject(data);
        if (BaseReportLibrary.isDebug()) {
            BRLLogUtils.logD("reportHttpRequestCount", "mapObj:" + mapObj);
        }

        final BRLPageInfo pageInfo = getCurrentPageInfo();
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                reportPageMonitor(BRLDataFactory.createHttpRequestCount(pageInfo, mapObj), false, true);
            }
        });
    }

    /********************* 页面生命周期相关begin *************************/

    /**
     * 进入后台上报
     *
     * @param backgroundEnterTime
     */
    public static void reportAppBackGround(final long backgroundEnterTime) {
        if (BaseReportLibrary.isDebug()) {
            BRLLogUtils.logD("reportAppStatus", "reportAppBackGround");
        }
        // Background-entry records carry the caller's timestamp and are always sent immediately
        // and saved.
        final BRLPageInfo pageInfo = getCurrentPageInfo();
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                reportPageBehavior(BRLDataFactory.createAppBackGround(pageInfo, backgroundEnterTime), true, true);
            }
        });
    }

    /**
     * 回到前台上报
     *
     * @param backgroundDuration
     */
    public static void reportAppForeGround(final long backgroundDuration) {
        if (BaseReportLibrary.isDebug()) {
            BRLLogUtils.logD("reportAppStatus", "reportAppForeGround duration:" + backgroundDuration);
        }
        // Foreground-return records carry the background duration computed by the caller and are
        // always sent immediately and saved.
        final BRLPageInfo pageInfo = getCurrentPageInfo();
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                reportPageBehavior(BRLDataFactory.createAppForeGround(pageInfo, backgroundDuration), true, true);
            }
        });
    }

    /**
     * 截屏上报
     */
    public static void reportScreenShot() {
        if (BaseReportLibrary.isDebug()) {
            BRLLogUtils.logD("reportScreenShot", "reportScreenShot");
        }
        // A screenshot record holds only the current page context. It is sent immediately and
        // saved.
        final BRLPageInfo pageInfo = getCurrentPageInfo();
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                reportPageBehavior(BRLDataFactory.createScreenShot(pageInfo), true, true);
            }
        });
    }

    /********************* 页面生命周期相关end *************************/

    /**
     * 上报页面性能数据
     *
     * @param w3cObj
     */
    public static void reportPagePerf(final JSONObject w3cObj) {
        if (w3cObj == null) {
            return;
        }
        if (BaseReportLibrary.isDebug()) {
            BRLLogUtils.logD("reportPagePerf", "json:" + w3cObj);
        }

        // No page context is attached here. The w3cObj reference itself is handed to the pool
        // thread rather than a string snapshot, unlike the other JSON-taking methods. The record
        // is queued as not real-time.
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                reportPageMonitor(BRLDataFactory.createPagePerf(w3cObj), false, true);
            }
        });
    }

    /**
     * 上传weex页面性能相关数据
     */
    public static void reportWxPagePerformanceRecord(final String pageUrl, final long loadTime, final long firstViewShowTime, final long totalRunTime, final long preCmpTime, final long execCmpTime, final long totalExecuteTime, final long tempExecuteTime, final String extendJson, final boolean isRealTime) {
        if (BaseReportLibrary.isDebug()) {
            BRLLogUtils.logD("reportWxPagePerformanceRecord", "weexPageUrl:" + pageUrl + " loadTime:" + loadTime + " screenRenderTime:" + firstViewShowTime + " batchTime:" + totalRunTime + " firstScreenJSFExecuteTime:" + preCmpTime + " updateDomObjTime:" + execCmpTime + " applyUpdateTime:" + totalExecuteTime + " cssLayoutTime:" + tempExecuteTime + " extendJson:" + extendJson + " isImmediately:" + isRealTime);
        }
        // pageUrl is given only to the factory, separately from the page context. The context
        // itself always comes from BRLPublicAttr, so the two URLs can differ.
        final BRLPageInfo pageInfo = getCurrentPageInfo();
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                reportPageMonitor(BRLDataFactory.createWxPagePerformanceRecord(pageInfo, pageUrl, loadTime, firstViewShowTime, totalRunTime, preCmpTime, execCmpTime, totalExecuteTime, tempExecuteTime, extendJson), isRealTime, true);
            }
        });
    }

    /**
     * 上传h5页面性能相关数据
     *
     * @param data
     * @param extendJson
     * @param isRealTime 是否实时上传
     */
    public static void reportH5PerformanceRecord(final String data, final String extendJson, final boolean isRealTime) {
        if (BaseReportLibrary.isDebug()) {
            BRLLogUtils.logD("reportH5PerformanceRecord", "dataJson:" + data + " extendJson:" + extendJson + " isImmediately:" + isRealTime);
        }
        final BRLPageInfo pageInfo = getCurrentPageInfo();
        // The H5 data and extend JSON are already strings, so nothing needs snapshotting before
        // the hop. The caller decides whether the record is real-time.
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                reportPageMonitor(BRLDataFactory.createH5PerformanceRecord(pageInfo, data, extendJson), isRealTime, true);
            }
        });
    }

    /**
     * 上报h5页面本地资源缓存信息
     *
     * @param url
     * @param totalResourceNumber
     * @param bouncingResourceNumber
     * @param extendData
     * @param isRealTimeReport       是否实时上传
     */
    public static void reportH5LocalCacheRecord(final String url, final int totalResourceNumber, final int bouncingResourceNumber, final String extendData, final boolean isRealTimeReport) {
        if (BaseReportLibrary.isDebug()) {
            BRLLogUtils.logD("reportH5LocalCacheRecord", "pageUrl:" + url + " resTotalNum:" + totalResourceNumber + " resLocalLoadNum:" + bouncingResourceNumber + " extendJson:" + extendData + " isImmediately:" + isRealTimeReport);
        }
        // The given url replaces the public page URL, and the domain in the context is derived
        // from it. Refer URL, type and name still come from BRLPublicAttr.
        final BRLPageInfo pageInfo = getCurrentPageInfo(url, null, null, null);
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                reportPageMonitor(BRLDataFactory.createH5LocalCacheRecord(pageInfo, totalResourceNumber, bouncingResourceNumber, extendData), isRealTimeReport, true);

            }
        });
    }

    /**
     * 将数据放入队列中
     *
     * @param data
     */
    private static void reportPageBehavior(String data, boolean reportRealTime, boolean backup) {
        // Every call site invokes this from inside a pool Runnable, so the switch is read when the
        // task runs, not when the public method was called. A record accepted while the switch was
        // on is dropped if the switch is turned off before the task executes.
        if (!PageBehavior.sIsReport) {
            return;
        }
        // An empty string from a BRLDataFactory builder is discarded here, so a factory can
        // suppress a record by returning null or an empty string.
        if (TextUtils.isEmpty(data)) {
            return;
        }

        BaseBRLBean baseCrlBean = new BaseBRLBean.BaseCRLBeanBuilder()
                .setType(EnumReportType.PAGE_BEHAVIOR.getValue())
                .setData(data)
                .setNeedSave(backup)
                .setRealTimeReport(reportRealTime)
                .createCRLBean();

        // The bean is handed to BaseReportLibrary's queue. Whether it is saved first and when it
        // is sent depend on the needSave and real-time flags set above.
        BaseReportLibrary.offer(baseCrlBean);
    }

    /**
     * Mirror of reportPageBehavior for monitoring data. It is gated by PageMonitor.sIsReport,
     * which is also read at run time on the pool thread, and the bean is tagged with the
     * PAGE_MONITOR type.
     */
    private static void reportPageMonitor(String data, boolean reportRealTime, boolean backup) {
        if (!PageMonitor.sIsReport) {
            return;
        }
        if (TextUtils.isEmpty(data)) {
            return;
        }
        BaseBRLBean baseCrlBean = new BaseBRLBean.BaseCRLBeanBuilder()
                .setType(EnumReportType.PAGE_MONITOR.getValue())
                .setData(data)
                .setNeedSave(backup)
                .setRealTimeReport(reportRealTime)
                .createCRLBean();

        BaseReportLibrary.offer(baseCrlBean);
    }

    /**
     * 获取当前页面信息
     *
     * @param pageUrl 当前页面URL
     * @param referUrl 上级页面URL
     * @param pageType 页面自定义类型
     * @param pageName 页面名称
     * @return
     */
    private static BRLPageInfo getCurrentPageInfo(String pageUrl, String referUrl, String pageType, String pageName) {
        // Each argument that is null or empty is replaced by the matching BRLPublicAttr value. The
        // domain is computed only after the URL fallback, so it always matches the final URL. For
        // example, pageUrl null with a public URL set gives both the URL and the domain from the
        // public attribute.
        if (TextUtils.isEmpty(pageUrl)) {
            pageUrl = BRLPublicAttr.getInstance().getUrl();
        }
        String domain = BRLUtils.getDomain(pageUrl);
        if (TextUtils.isEmpty(referUrl)) {
            referUrl = BRLPublicAttr.getInstance().getReferUrl();
        }
        if (TextUtils.isEmpty(pageType)) {
            pageType = BRLPublicAttr.getInstance().getPageType();
        }
        if (TextUtils.isEmpty(pageName)) {
            pageName = BRLPublicAttr.getInstance().getPageName();
        }
        return new BRLPageInfo.Builder()
                .pageUrl(pageUrl)
                .pageDomain(domain)
                .referUrl(referUrl)
                .pageType(pageType)
                .pageName(pageName)
                .build();
    }

    /**
     * 上报用户访问信息
     */
    public static void reportUserAccess() {
        // Sends a plain access record with null url, desc and callback. The UserAccess switch
        // still applies.
        generateAndReportData(null, null, null);
    }

    /**
     * 上传用户自定义的log
     *
     * @param url       自定义Url
     * @param desc      对应的描述
     * @param reportCallBack 回调函数
     */
    public static void reportUserLog(final String url, final String desc, final ReportCallBack reportCallBack) {
        if (TextUtils.isEmpty(url)) {
            // An empty url fails fast through the callback with a RuntimeException and schedules
            // nothing. When the callback is null, the request is simply ignored.
            if (null != reportCallBack) {
                reportCallBack.onReportFail(new RuntimeException("the logUrl  is null please check"));
            }
            return;
        }
        // Past this point, failure is no longer reported synchronously. If UserAccess reporting is
        // switched off, generateAndReportData returns without calling the callback.
        generateAndReportData(url, desc, reportCallBack);
    }
}
