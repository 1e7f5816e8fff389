/*
 * Builds one Weex page load record from its init, load and display timestamps plus its web task
 * counts. When Weex page load tracking is enabled, the record is written straight to the data
 * cache under type 10 without any buffering.
 */
package com.zaltavel.component.apm.monitor.pageload;

import android.text.TextUtils;

import com.zaltavel.component.apm.config.APMConfigManager;
import com.zaltavel.component.apm.datacache.DataCacheApi;
import com.zaltavel.component.apm.monitor.factory.DataFactory;

/**
 * Desc    : 页面加载统计管理器(针对weex) ,消息队列的方式（单条数据）
 */
public class WxPageLoadManager {
    public static void saveData(String pageId, long pageInitBeginTime, long pageLoadBeginTime,
                                long pageLoadEndTime, long pageDisplayStartTime, long pageDisplayEndTime,
                                long holdBackWebTaskCount, long runWebTaskCount) {
        if (!APMConfigManager.getConfig().wxPageLoad.enable) {
            return;
        }

        String data = DataFactory.createWxPageLoadRecord(pageId, pageInitBeginTime, pageLoadBeginTime,
                pageLoadEndTime, pageDisplayStartTime, pageDisplayEndTime,
                holdBackWebTaskCount, runWebTaskCount);
        // An empty record from the factory is dropped rather than cached.
        if (TextUtils.isEmpty(data)) return;

        DataCacheApi.saveData(10, data);
    }
}
