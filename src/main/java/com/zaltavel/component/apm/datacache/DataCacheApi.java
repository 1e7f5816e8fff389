package com.zaltavel.component.apm.datacache;

import android.content.Context;

import androidx.annotation.NonNull;

import com.zaltavel.component.apm.datacache.callback.SaveCallBackInterface;
import com.zaltavel.component.apm.datacache.manager.DataCacheManager;

import java.util.List;

/**
 * 监控数据存储的入口类
 * <p>
 * 1.初始化方法：init
 * 2.存储数据的方法:saveData(int dataType, @NonNull final String data)
 *     dataType:数据类型
 *     data：具体的数据
 * 3.取消存储服务：onDestroy（关闭数据库 + 注销监听）
 */
public class DataCacheApi {
    /**
     * Null until init; every method below silently does nothing before then, and queryDataList
     * returns null.
     */
    private static DataCacheManager dataCacheManager;
    private final String TAG = "DataCacheApi";

    /**
     * 设置全局上下文
     *
     * @param context
     */
    public static void init(@NonNull Context context) {
        // Only the first context passed to DataCacheManager.getInstance is kept; a later init
        // reuses that instance and fetches its DbManager again.
        dataCacheManager = DataCacheManager.getInstance(context);
        dataCacheManager.init();
    }

    /**
     * 取消存储服务
     */
    public static void onDestroy() {
        if (dataCacheManager != null) {
            dataCacheManager.onDestroy();
        }
    }

    /**
     * 存储数据
     *
     * @param dataType 数据类型
     * @param data     数据
     */
    public static void saveData(int dataType, @NonNull final String data) {
        if (dataCacheManager != null) {
            // Buffered: the record reaches the database only once 20 are pooled, or through
            // saveDataSync or a crash.
            dataCacheManager.saveData(dataType, data);
        }
    }

    /**
     * 不经缓冲池，直接写入数据库
     *
     * @param dataType 数据类型
     * @param data     数据
     */
    public static void saveDataSync(int dataType, @NonNull String data) {
        if (dataCacheManager != null) {
            // This still runs on the background executor; it writes the pool without waiting for
            // 20 records.
            dataCacheManager.saveDataSync(dataType, data);
        }
    }

    /**
     * 存储数据
     *
     * @param dataType 数据类型
     * @param data     数据
     * @param callback 存储完毕回调
     */
    public static void saveData(int dataType, @NonNull final String data, SaveCallBackInterface callback) {
        if (dataCacheManager != null) {
            dataCacheManager.saveData(dataType, data, callback);
        }
    }

    /**
     * 查询数据
     *
     * @param size 设置查询数据的条数
     * @return 待上传的数据
     */
    public static List queryDataList(int size) {
        if (dataCacheManager != null) {
            return dataCacheManager.queryDataList(size);
        }
        return null;
    }

    /**
     * 删除数据
     *
     * @param list
     */
    public static void deleteData(@NonNull List list) {
        if (dataCacheManager != null) {
            dataCacheManager.deleteData(list);
        }
    }

    /**
     * 删除所有数据
     */
    public static void deleteAll() {
        if (dataCacheManager != null) {
            dataCacheManager.deleteAll();
        }
    }
}
