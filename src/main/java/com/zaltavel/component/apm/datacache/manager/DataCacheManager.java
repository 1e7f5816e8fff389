/*
 * Singleton that wraps payload strings in DataReport records with UUID ids and writes them through
 * DbManager on a single background worker. Plain saves collect in the static DataPool and go to
 * the database in one batch once it holds twenty records. The pool is also written on crash, on
 * destroy and by saveDataSync, and the background listener calls DataFactory.flushBuffer. init
 * must run before any save, query or delete, because dbManager stays null until then.
 */
package com.zaltavel.component.apm.datacache.manager;

import android.content.Context;
import android.text.TextUtils;

import com.zaltavel.component.apm.common.event.CrashDispatchEvent;
import com.zaltavel.component.apm.common.event.DispatchManager;
import com.zaltavel.component.apm.common.utils.UuidTools;
import com.zaltavel.component.apm.datacache.callback.SaveCallBackInterface;
import com.zaltavel.component.apm.datacache.consts.SaveResult;
import com.zaltavel.component.apm.datacache.db.DbManager;
import com.zaltavel.component.apm.datacache.model.DataReport;
import com.zaltavel.component.apm.monitor.factory.DataFactory;
import com.zaltavel.component.baseui.activitystack.AppStatus;
import com.zaltavel.component.apm.monitor.launch.AppStatusChangeListener;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 数据存储服务
 */
public class DataCacheManager {
    private final String TAG = "DataCacheManager";
    private static volatile DataCacheManager mInstance;
    /**
     * Created on first save. A single-thread executor runs tasks one at a time in submission
     * order, which keeps pool access and the onDestroy flush in order.
     */
    private ExecutorService dataReportService;
    public DbManager dbManager;
    private Context context;
    private static AppStatusChangeListener appStatusChangeListener;
    /**
     * Batch threshold for the pooled saveData: the twentieth pooled record triggers one insert of
     * all twenty, and then the pool is cleared.
     */
    private final int POOL_SIZE = 20;

    /**
     * Field initializers run before this body, so crashDispatchEvent already exists when it is
     * registered. A null context registers nothing, and init would then get a null DbManager.
     */
    private DataCacheManager(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext();
            onAppToBackground();
            DispatchManager.getInstance().registerEvent(crashDispatchEvent);
        }
    }

    /**
     * Only the first caller's context matters; later arguments are ignored.
     */
    public static DataCacheManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (DataCacheManager.class) {
                if (mInstance == null) {
                    mInstance = new DataCacheManager(context);
                }
            }
        }
        return mInstance;
    }

    //当前app置于后台，flush buffered buffer
    private static void onAppToBackground() {
        appStatusChangeListener = new AppStatusChangeListener() {
            @Override
            public void onAppToFront() {

            }

            @Override
            public void onAppToBackground() {
                DataFactory.flushBuffer();
            }

            @Override
            public void onAppFirstCreate() {

            }
        };
        AppStatus.getInstance().addChangeListener(appStatusChangeListener);
    }


    private void saveData(Runnable runnable) {
        if (dataReportService == null) {
            dataReportService = Executors.newSingleThreadExecutor();
        }
        dataReportService.execute(runnable);
    }

    public void deleteAll() {
        dbManager.deleteAll();
    }

    public void deleteData(List<DataReport> dataReports) {
        dbManager.deleteDataReport(dataReports);
    }

    public void init() {
        dbManager = DbManager.getInstance(context);
    }

    public void onDestroy() {
        // Queued behind pending saves on the single worker, so pooled records are written before closing.
        saveData(new Runnable() {
            @Override
            public void run() {
                if (DataPool.getCount() > 0) {
                    dbManager.insertDataReport(DataPool.getList());
                    DataPool.clear();
                }
                dbManager.closeDataBase();
            }
        });
        // Listeners are removed at once on the caller's thread, while the flush and the close
        // still wait their turn on the worker.
        AppStatus.getInstance().removeChangeListener(appStatusChangeListener);
        DispatchManager.getInstance().removeEvent(crashDispatchEvent);
    }

    /**
     * Runs on the caller's thread under DbManager's lock, so it can wait while the worker writes.
     */
    public List queryDataList(final int size) {
        return dbManager.queryDataReport(size);
    }

    /**
     * Queued on the worker like the other saves. It adds the record to the pool and then writes
     * the whole pool, so pending pooled records go to the database in the same transaction.
     */
    public void saveDataSync(final int dataType, final String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }

        saveData(new Runnable() {
            @Override
            public void run() {
                DataReport dataReport = new DataReport();
                dataReport.id = UuidTools.getUUID();
                dataReport.dataType = dataType;
                dataReport.data = data;
                DataPool.put(dataReport);
                dbManager.insertDataReport(DataPool.getList());
                DataPool.clear();
            }
        });
    }

    /**
     * Skips the pool with one direct insert whose boolean picks SUCCESS or FAIL. The callback runs
     * on the worker thread and is never called for empty or null data.
     */
    public void saveData(final int dataType, final String data, final SaveCallBackInterface callBack) {
        if (TextUtils.isEmpty(data)) {
            return;
        }

        saveData(new Runnable() {
            @Override
            public void run() {
                DataReport dataReport = new DataReport();
                dataReport.id = UuidTools.getUUID();
                dataReport.dataType = dataType;
                dataReport.data = data;

                boolean result = dbManager.insertDataReport(dataReport);
                if (callBack != null) {
                    if (result) {
                        callBack.callBack(SaveResult.SUCCESS, dataReport);
                    } else {
                        callBack.callBack(SaveResult.FAIL, dataReport);
                    }
                }
            }
        });
    }

    public void saveData(final int dataType, final String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }

        saveData(new Runnable() {
            @Override
            public void run() {
                DataReport dataReport = new DataReport();
                dataReport.id = UuidTools.getUUID();
                dataReport.dataType = dataType;
                dataReport.data = data;
                DataPool.put(dataReport);
                if (DataPool.getCount() >= POOL_SIZE) {
                    dbManager.insertDataReport(DataPool.getList());
                    DataPool.clear();
                }
            }
        });
    }

    /**
     * 处理crash数据，直接插入数据库
     */
    private CrashDispatchEvent crashDispatchEvent = new CrashDispatchEvent() {
        // Runs on whatever thread dispatches the crash rather than the worker, and writes the pool
        // synchronously through the static instance.
        @Override
        public void onCrash() {
            //将buffer数据插入数据库
            mInstance.dbManager.insertDataReport(DataPool.getList());
            DataPool.clear();
        }
    };

}
