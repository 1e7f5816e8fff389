/*
 * Writes one page view record per call to the data cache under type 6 when page view tracking is
 * enabled. Also defines the page type codes 1 to 3 shared by the page tracking managers.
 */
package com.zaltavel.component.apm.monitor.pageview;

import android.text.TextUtils;

import com.zaltavel.component.apm.config.APMConfigManager;
import com.zaltavel.component.apm.datacache.DataCacheApi;
import com.zaltavel.component.apm.monitor.factory.DataFactory;

/**
 * Desc    : 页面浏览管理器 ，消息队列的形式（单条数据）
 */
public class PageViewManager {

    public static final int NATIVE = 1;
    public static final int H5 = 2;
    public static final int WEEX = 3;


    /**
     * Marks int parameters that take NATIVE, H5 or WEEX.
     */
    public @interface PageType {
    }

    public static void saveData(String pageId, @PageType int pageType, String uid) {
        if (!APMConfigManager.getConfig().pageView.enable) {
            return;
        }

        String data = DataFactory.createPageViewRecord(pageId, pageType, uid);
        if (TextUtils.isEmpty(data)) return;

        DataCacheApi.saveData(6, data);
    }
}
