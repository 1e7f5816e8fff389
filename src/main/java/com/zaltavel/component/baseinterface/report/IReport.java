package com.zaltavel.component.baseinterface.report;

import com.zaltavel.android.arouter.facade.template.IProvider;

import org.json.JSONArray;

/**
 * SafeReport wraps this interface. When no implementation was resolved, it logs an error and skips
 * the call.
 */
public interface IReport extends IProvider {
    String COMPONENT_ID = "com.zaltavel.component.data";

    /**
     * 上传
     * @param event_id 事件id
     * @param events 事件数组
     * @param uploadCount 单个上传事件大小
     * @param timeout 阻塞等待，单位ms
     * @see #reportIndependent(int, JSONArray, ReportCallback)
     */
    void report(int event_id, JSONArray events, int uploadCount, long timeout);

    /**
     * 上传
     * @param event_id 事件id
     * @param events 事件数组
     * @param uploadCount 单个上传事件大小
     * @param timeout 阻塞等待，单位ms
     */
    void report(int event_id, JSONArray events, int uploadCount, long timeout, boolean isWaiting, ReportCallback callback);

    /**
     * 独立上传
     * @param event_id 事件id
     * @param events 事件数组
     */
    void reportIndependent(int event_id, JSONArray events, ReportCallback callback);
}
