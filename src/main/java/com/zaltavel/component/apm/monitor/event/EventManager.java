/*
 * Builds a common event record through DataFactory.createEventRecord and passes the resulting JSON
 * string to ReportApi.report under the EVENT_TYPE data type. Events whose record could not be
 * built are dropped.
 */
package com.zaltavel.component.apm.monitor.event;

import android.text.TextUtils;

import com.zaltavel.component.apm.monitor.factory.DataFactory;
import com.zaltavel.component.apm.monitor.factory.DataType;
import com.zaltavel.component.apm.report.ReportApi;

import org.json.JSONObject;

/**
 * 事件管理
 */
public class EventManager {
    // 默认采集事件
    public static final String APM_INIT="1";//apm初始化
    public static final String APP_TO_FRONT="2";//app在前台
    public static final String APP_TO_BACKGROUND="3";//app切换后台

    public static void reportEvent(String eventId){
        reportEvent(eventId,null);
    }
    public static void reportEvent(String eventId, JSONObject extendInfo){
        String data= DataFactory.createEventRecord(eventId,extendInfo);
        // createEventRecord returns null when building the JSON throws, so a null or empty result
        // means nothing is reported.
        if(TextUtils.isEmpty(data)){
            return;
        }
        ReportApi.report(DataType.EVENT_TYPE,data);
    }
}
