/*
 * Buffers page dwell records in memory. Once the buffer reaches the configured sample size, it
 * saves just one randomly chosen record to the data cache under type 9 and drops the rest. Both
 * saveData overloads add to the buffer under a shared lock and then flush through randomSave.
 * randomSaveEx makes the same selection but calls the cache's saveDataSync instead.
 */
package com.zaltavel.component.apm.monitor.pagedwell;

import android.text.TextUtils;

import com.zaltavel.component.apm.config.APMConfig;
import com.zaltavel.component.apm.config.APMConfigManager;
import com.zaltavel.component.apm.datacache.DataCacheApi;
import com.zaltavel.component.apm.monitor.factory.DataFactory;
import com.zaltavel.component.apm.monitor.pageview.PageViewManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Desc    : 页面停留管理器（批量）
 */
public class PageDwellManager {
    /**
     * Guards recorderList; randomSave and randomSaveEx hold it for the whole pick-and-clear step.
     */
    private static Object sLock = new Object();
    private static List<String> recorderList = new ArrayList<>();

    public static void randomSave() {
        synchronized (sLock) {
            if (recorderList == null) return;
            int recorderListCount = recorderList.size();
            if (recorderListCount <= 0)
                return;

            //随机上报某条（仅仅读取某一条数据进行上报即可）
            Random random = new Random();
            // The index is uniform in [0, count). With 4 buffered records, one of indices 0 to 3
            // is saved and all 4 are cleared.
            int r = random.nextInt(recorderListCount);
            // A null entry is saved as an empty string rather than skipped.
            DataCacheApi.saveData(9, recorderList.get(r) != null ? recorderList.get(r) : "");
            recorderList.clear();
        }
    }

    public static void randomSaveEx() {
        synchronized (sLock) {
            if (recorderList == null) return;
            int recorderListCount = recorderList.size();
            if (recorderListCount <= 0)
                return;

            //随机上报某条（仅仅读取某一条数据进行上报即可）
            Random random = new Random();
            int r = random.nextInt(recorderListCount);
            DataCacheApi.saveDataSync(9, recorderList.get(r) != null ? recorderList.get(r) : "");
            recorderList.clear();
        }
    }

    public static void saveData(String pageId, long mStartDwellTime, long mEndDwellTime,
                                @PageViewManager.PageType int pageType) {
        APMConfig config = APMConfigManager.getConfig();
        // When dwell tracking is disabled, nothing is built or buffered.
        if (!config.pageDwell.enable) {
            return;
        }

        String data = DataFactory.createPageDwellRecord(pageId, mStartDwellTime, mEndDwellTime,
                pageType);
        // An empty or null record from the factory is dropped before buffering.
        if (TextUtils.isEmpty(data)) return;
        synchronized (sLock) {
            recorderList.add(data);
        }
        // Example: with sample 5, adding the fifth record makes the size 5 and triggers a flush; a
        // sample of 0 or 1 flushes on every record.
        if (recorderList.size() >= config.pageDwell.sample) {
            randomSave();
        }
    }

    /**
     * Takes a record string that is already built and skips the factory; otherwise it follows the
     * same enable check, buffering and flush.
     */
    public static void saveData(String pageTime) {
        APMConfig config = APMConfigManager.getConfig();
        if (!config.pageDwell.enable) {
            return;
        }

        String data = pageTime;
        if (TextUtils.isEmpty(data)) return;
        synchronized (sLock) {
            recorderList.add(data);
        }
        if (recorderList.size() >= config.pageDwell.sample) {
            randomSave();
        }
    }
}
