/*
 * Static, process-wide buffer of DataReport records keyed by id in a ConcurrentHashMap, which
 * DataCacheManager fills and then drains in batches.
 */
package com.zaltavel.component.apm.datacache.manager;

import com.zaltavel.component.apm.datacache.model.DataReport;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * DataPool中存储待发送的监控数据
 */
public class DataPool {
    /**
     * Keyed by record id, so a report with an existing id replaces the older one and the count
     * measures distinct ids. A null id makes the map throw NullPointerException.
     */
    private static ConcurrentHashMap dataHashMap = new ConcurrentHashMap();

    public static void put(DataReport dataReport) {
        if (dataReport != null) {
            dataHashMap.put(dataReport.id, dataReport);
        }
    }

    public static void clear() {
        dataHashMap.clear();
    }

    /**
     * Copies the current values into a new list in hash order, not insertion order; puts that run
     * during the copy may or may not appear.
     */
    public static List<DataReport> getList() {
        List<DataReport> list = new ArrayList<>();
        if (!dataHashMap.isEmpty()) {
            Collection collection = dataHashMap.values();
            Iterator iterator = collection.iterator();
            while (iterator.hasNext()) {
                Object object = iterator.next();
                if (object instanceof DataReport) {
                    DataReport dataReport = (DataReport) object;
                    list.add(dataReport);
                }
            }
        }
        return list;
    }

    public static void remove(DataReport dataReport) {
        if (dataReport != null && dataReport.id != null) {
            dataHashMap.remove(dataReport.id);
        }
    }

    public static int getCount() {
        return dataHashMap.size();
    }
}
