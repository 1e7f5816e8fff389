/*
 * Uploads monitoring records to the server and drains the local record cache in pages.
 * Construction wires up three triggers, and each one ends in startReportDBData: the app moving to
 * the background, the cached record count reaching a threshold (strategy 1), and a periodic timer
 * thread (strategy 2). A drain deletes each page from the cache after it uploads successfully.
 * Records reported directly are never deleted, but they are saved to the cache when their upload
 * fails. Every upload groups records by type and attaches shared device and app fields.
 */
package com.zaltavel.component.apm.report.manager;

import android.content.Context;
import android.util.SparseArray;

import com.zaltavel.component.apm.APM;
import com.zaltavel.component.apm.common.event.DbRecordCountEvent;
import com.zaltavel.component.apm.common.event.DispatchManager;
import com.zaltavel.component.apm.common.net.APMBaseEntity;
import com.zaltavel.component.apm.common.net.APMNetwork;
import com.zaltavel.component.apm.common.net.callback.APMOnNetCallBack;
import com.zaltavel.component.tools.threadpool.ThreadPoolUtils;
import com.zaltavel.component.apm.common.utils.LogUtils;
import com.zaltavel.component.apm.config.APMConfig;
import com.zaltavel.component.apm.config.APMConfigManager;
import com.zaltavel.component.apm.datacache.DataCacheApi;
import com.zaltavel.component.apm.datacache.model.DataReport;
import com.zaltavel.component.baseui.activitystack.AppStatus;
import com.zaltavel.component.apm.monitor.launch.AppStatusChangeListener;
import com.zaltavel.component.apm.report.scene.ReportResult;
import com.zaltavel.component.apm.report.scene.ReportScene;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Desc    : 数据上报管理器
 */
public class ReportManager {

    private static final String TAG = "ReportManager";

    /**
     * Maximum number of cached records fetched and sent in one upload request.
     */
    public static final int PAGE_SIZE = 300;
    private static volatile ReportManager mInstance;
    private Context context;

    //为了防止槽点爆发，保证只有一个在查询上报
    public volatile boolean sInReport = false; //在上报中

    public AppStatusChangeListener appStatusChangeListener;

    /**
     * Only the context passed on the first call is used; later calls return the existing instance
     * and ignore their argument.
     */
    public static ReportManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (ReportManager.class) {
                if (mInstance == null) {
                    mInstance = new ReportManager(context);
                }
            }
        }

        return mInstance;
    }


    /**
     * With a null context, no triggers are registered and no timer thread starts.
     */
    private ReportManager(Context context) { //避免使用Activity作为context引起内存泄露
        if (context != null) {
            this.context = context.getApplicationContext();
            onAppToBackground();
            reportByCount();
            reportByTimer();
        }
    }

    /**
     * Registers a listener whose background callback starts a drain. The listener is kept in a
     * field so onDestroy can remove it.
     */
    private void onAppToBackground() {
        appStatusChangeListener = new AppStatusChangeListener() {
            @Override
            public void onAppFirstCreate() {

            }

            @Override
            public void onAppToFront() {

            }

            @Override
            public void onAppToBackground() {
                startReportDBData();
            }
        };

        AppStatus.getInstance().addChangeListener(appStatusChangeListener);
    }


    /**
     * Loop condition for the timer thread. onDestroy sets it to false, and the thread exits once
     * its current sleep ends.
     */
    public boolean timerStart = true;

    private void reportByTimer() {
        new Thread(timer).start();
    }

    private Runnable timer = new Runnable() {
        @Override
        public void run() {
            // Each pass sleeps first and then acts. The config is read again on every pass, so
            // changes to the interval or strategy apply on the next pass.
            while (timerStart) {
                APMConfig config = APMConfigManager.getConfig();
                try {
                    if (config != null && (config.report != null && config.report.interval != 0)) {
                        // interval is in seconds, so 30 gives a 30000 ms sleep. With no config or
                        // an interval of 0, the thread waits 120000 ms.
                        Thread.sleep(config.report.interval * 1000);
                    } else {
                        Thread.sleep(60000 * 2);
                    }
                } catch (InterruptedException e) {
                    // An interrupt only cuts the sleep short; the pass still goes on to the
                    // strategy check.
                    LogUtils.e(TAG, e);
                }

                // strategy 2: report on a fixed interval
                if (config != null && config.report.strategyType == 2) {
                    startReportDBData();
                }
            }
        }
    };


    /**
     * The strategy is read only once, at construction. If it is not 1 at that point, the count
     * listener is never registered.
     */
    private void reportByCount() {
        APMConfig config = APMConfigManager.getConfig();
        if (config != null && config.report != null) {
            // strategy 1: report once enough records have accumulated
            if (config.report.strategyType == 1) {
                DispatchManager.getInstance().registerEvent(dbRecordCountEvent);
            }
        }
    }

    private DbRecordCountEvent dbRecordCountEvent = new DbRecordCountEvent() {
        @Override
        public void dbRecordCountCallBack(int recordCount) {
            APMConfig config = APMConfigManager.getConfig();
            if (config != null) {
                // The strategy is checked again on each callback. Example: with accumulation 50, a
                // count of 49 does nothing and a count of 50 starts a drain.
                if (config.report.strategyType == 1 && recordCount >= config.report.accumulation) {
                    startReportDBData();
                }
            }
        }
    };


    /**
     * Wraps one record in a single-item list and passes isDelete through to the list upload.
     */
    public void report(DataReport dataReport, APMOnNetCallBack callBack, final boolean isDelete) {
        if (dataReport == null) return;
        ArrayList<DataReport> dataReportList = new ArrayList<>(1);
        dataReportList.add(dataReport);
        report(dataReportList, callBack, isDelete);
    }


    /**
     * Handles one page. An empty or null page ends the drain, and so does a failed upload; a
     * successful upload deletes its page and fetches the next one. With 700 cached records, this
     * sends 300, then 300, then 100, and stops on the empty query that follows.
     */
    private void reportDBData() {
        List<DataReport> list = DataCacheApi.queryDataList(PAGE_SIZE);
        if (list == null || list.size() <= 0) {
            // Clearing sInReport here, and in onFailed, is the only way a later start request can
            // begin a new drain.
            sInReport = false;
            return;
        }

        report(list, new APMOnNetCallBack<ReportResult>() {
            @Override
            public void onFailed(Throwable e) {
                sInReport = false;
            }

            @Override
            public void onSuccess(ReportResult result) {
                // Continues on whichever thread delivers the network callback, not on the pool
                // thread that started the drain.
                reportDBData();
            }
        }, true);
    }


    /**
     * synchronized makes the check and set of sInReport atomic, so two triggers firing together
     * start only one drain. The query and upload run on the thread pool.
     */
    synchronized public void startReportDBData() {
        if (sInReport) return;
        sInReport = true;
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                reportDBData();
            }
        });
    }


    /**
     * Stops all three triggers, but a drain already running is left to finish.
     */
    public void onDestroy() {
        AppStatus.getInstance().removeChangeListener(appStatusChangeListener);
        DispatchManager.getInstance().removeEvent(dbRecordCountEvent);
        timerStart = false;
    }


    /**
     * Groups records by dataType into [{"record_type": t, "record_list": [...]}], skipping null
     * records and records whose data does not parse as a JSON object. Example: types 6, 9, 6 give
     * two entries, type 6 with two objects and type 9 with one, in ascending key order as
     * SparseArray iterates. Returns null for null or empty input, or when every record is skipped.
     */
    public JSONArray convert2JSONArray(List<DataReport> reportDataList) {
        if (reportDataList == null || reportDataList.isEmpty()) return null;

        SparseArray<JSONArray> sparseArray = new SparseArray<>();
        JSONObject jsonObject;

        for (DataReport data : reportDataList) {
            if (data == null) continue;
            try {
                jsonObject = new JSONObject(data.data);
            } catch (JSONException e) {
                LogUtils.e(e);
                continue;
            }
            JSONArray array = sparseArray.get(data.dataType);
            if (array == null) {
                array = new JSONArray();
            }
            array.put(jsonObject);
            // Storing the array again only matters when it was just created; for an existing key
            // it puts back the same array.
            sparseArray.put(data.dataType, array);
        }
        int size = sparseArray.size();
        if (size <= 0) return null;

        JSONArray jsonArray = new JSONArray();

        int type;
        JSONArray array;

        JSONObject typeObject;
        for (int i = 0; i < size; i++) {
            type = sparseArray.keyAt(i);
            array = sparseArray.get(type);
            //把data数据移到下一层级，加上type

            typeObject = new JSONObject();
            try {
                typeObject.put("record_type", type);
                typeObject.put("record_list", array);
            } catch (JSONException e) {
                LogUtils.e(e);
                continue;
            }

            jsonArray.put(typeObject);
        }

        return jsonArray;
    }


    /**
     * Sends the grouped records and the public fields in one request. On success, the records are
     * removed from the cache when isDelete is true, before the caller's callback runs. On failure,
     * only the callback is told.
     */
    public void report(final List<DataReport> list, APMOnNetCallBack<ReportResult> callBack, final boolean isDelete) {
        if (list == null || list.isEmpty()) return;

        JSONArray reportArray = convert2JSONArray(list);
        if (APM.isDebug()) {
            Log.i("ReportData", "ReportDataList " + (reportArray == null ? "null" : reportArray.toString()));
        }

        final APMOnNetCallBack curCallBack = callBack;

        ReportScene scene = new ReportScene().setDataList(reportArray).setPublic(ReportPublic.getPublicJson(context));
        APMNetwork.doScene(new APMBaseEntity(new APMOnNetCallBack<ReportResult>() {
            @Override
            public void onFailed(Throwable e) {
                if (curCallBack != null) {
                    curCallBack.onFailed(e);
                }
            }

            @Override
            public void onSuccess(ReportResult result) {
                //数据上报成功后，删除上传的数据
                if (isDelete) {
                    DataCacheApi.deleteData(list);
                }

                if (curCallBack != null) {
                    curCallBack.onSuccess(result);
                }
            }

            // Returns false, so this callback does not ask to be observed on the main thread.
            @Override
            public boolean isObserveOnMain() {
                return false;
            }
        }, scene, ReportResult.class));
    }


    /**
     * Uploads one raw record directly. Its id is null and isDelete is false because the record was
     * never cached. On failure, when isFailedSaveDB is true, it is saved to the cache under the
     * same type so a later drain can resend it.
     */
    public void report(final int type, final String data, final APMOnNetCallBack callBack, final boolean isFailedSaveDB) {
        DataReport dataReport = new DataReport();
        dataReport.dataType = type;
        dataReport.data = data;
        dataReport.id = null;
        report(dataReport, new APMOnNetCallBack() {
            @Override
            public void onFailed(Throwable e) {
                if (isFailedSaveDB) {
                    DataCacheApi.saveData(type, data);
                }

                if (callBack != null) {
                    callBack.onFailed(e);
                }
            }

            @Override
            public void onSuccess(Object result) {
                if (callBack != null) {
                    callBack.onSuccess(result);
                }
            }
        }, false);

    }
}
