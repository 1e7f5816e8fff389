/*
 * Static entry point for uploads that forwards each call to the ReportManager singleton, so init
 * must run before any other call. It sends single records, lists, or a raw type with a JSON
 * string. It can also start uploading cached records right away or after a delay.
 */
package com.zaltavel.component.apm.report;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zaltavel.component.apm.APM;
import com.zaltavel.component.apm.common.net.callback.APMOnNetCallBack;
import com.zaltavel.component.apm.datacache.model.DataReport;
import com.zaltavel.component.apm.report.manager.ReportManager;

import java.util.List;

/**
 * Desc    : 数据上报管理器
 */
public class ReportApi {

    private static ReportManager sReportManager;
    /**
     * Bound to the main looper, so delayed start requests run on the main thread.
     */
    private static Handler sHandler = new Handler(Looper.getMainLooper());

    public static void init(Context context) {
        sReportManager = ReportManager.getInstance(context);
    }

    public static void onDestroy() {
        sReportManager.onDestroy();
    }


    public static void report(DataReport report, APMOnNetCallBack callBack, boolean isDelete) {
        sReportManager.report(report, callBack, isDelete);
    }


    public static void startReportDBData() {
        sReportManager.startReportDBData();
    }


    public static void report(List<DataReport> list, APMOnNetCallBack callBack, boolean isDelete) {
        sReportManager.report(list, callBack, isDelete);
    }

    /**
     * time is a delay in milliseconds.
     */
    public static void startReportDBData(long time) {
        sHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startReportDBData();
            }
        }, time);
    }


    /**
     * Defaults to no callback and saves the record to the cache if the upload fails.
     */
    public static void report(int type, String data) {
        report(type, data, null, true);
    }

    public static void report(final int type, final String data, final APMOnNetCallBack callBack, final boolean isFailedSaveDB) {
        // Only this overload checks for a missing manager: debug builds throw, and other builds
        // drop the record.
        if (sReportManager == null) {
            if (APM.isDebug()) {
                throw new NullPointerException("sReportManager is null,please init first");
            }
            return;
        }
        sReportManager.report(type, data, callBack, isFailedSaveDB);
    }
}
