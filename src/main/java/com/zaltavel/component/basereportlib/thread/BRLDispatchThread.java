/*
 * Collects report beans on a single-thread executor and either sends them at once or holds them in
 * per-type pools until a type's pool reaches its strategy maximum or a flush is requested. Beans
 * are backed up to a database so they survive failures. report groups beans by type, adding any
 * real-time beans held back from an earlier offline attempt, and reportDataWithType turns each
 * group into one JSON payload posted to a type-specific interface. On success the beans' database
 * rows are deleted; on failure callbacks fire and saved real-time beans are backed up. Rows stored
 * earlier are paged out in batches of LIMIT after a delayed, idle-time start.
 */
package com.zaltavel.component.basereportlib.thread;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.util.LongSparseArray;
import android.util.SparseArray;

import androidx.annotation.Nullable;

import com.zaltavel.component.basereportlib.BRLReportApi;
import com.zaltavel.component.basereportlib.db.BRLReportId;
import com.zaltavel.component.basereportlib.db.bean.BaseBRLBean;
import com.zaltavel.component.basereportlib.net.BRLNetwork;
import com.zaltavel.component.apm.common.net.callback.APMOnNetCallBack;
import com.zaltavel.component.basereportlib.net.publicattr.BRLPublicAttr;
import com.zaltavel.component.basereportlib.net.report.BRLReportResult;
import com.zaltavel.component.basereportlib.net.report.BRLReportScene;
import com.zaltavel.component.basereportlib.strategy.PageBehavior;
import com.zaltavel.component.basereportlib.strategy.PageMonitor;
import com.zaltavel.component.basereportlib.strategy.StrategyManager;
import com.zaltavel.component.basereportlib.strategy.UserAccess;
import com.zaltavel.component.basereportlib.type.EnumReportType;
import com.zaltavel.component.basereportlib.utils.BRLErrorReportUtils;
import com.zaltavel.component.basereportlib.utils.BRLLogUtils;
import com.zaltavel.component.basereportlib.utils.BRLUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("Java  Def")
public class BRLDispatchThread {
    private final Context mContext;
    /**
     * One pool per report type, keyed by the type's int value and filled in the constructor for
     * every EnumReportType value.
     */
    private final SparseArray<BRLReportPool> mReportPool = new SparseArray<>();
    /**
     * Holds real-time beans that could not be sent while offline, so that merge adds them to the
     * next report.
     */
    private final BRLRealTimeReportPool mRealTimeEventPool;
    private final BRLBackupThread mBackupThread;
    /**
     * A single thread, so dispatch, pool flushes and re-queued work run one at a time in
     * submission order.
     */
    private final ExecutorService mDispatchExecutor;
    /**
     * Batch size for both database reads of old data and chunked id deletion.
     */
    private static final int LIMIT = 100;
    /**
     * Main-looper handler, used only to delay the start-up report of old data.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Counts reportOldWithType calls for all types together over this instance's life; past 100
     * the paging stops.
     */
    private volatile AtomicInteger mReportOldTimes;
    /**
     * Counts failed old-data uploads; once it is above 3, isOverMaxFailTimes blocks further
     * old-data pages.
     */
    volatile AtomicInteger mReportOldFailTimes = new AtomicInteger(0);

    public BRLDispatchThread(Context context) {
        mReportOldTimes = new AtomicInteger(0);
        this.mContext = context;

        // Creating every type's pool up front lets the flush loops in dispatch and
        // clearPoolAndReport see each type.
        for (final EnumReportType type : EnumReportType.values()) {
            mReportPool.put(type.getValue(), new BRLReportPool());
        }

        mRealTimeEventPool = new BRLRealTimeReportPool();
        mBackupThread = new BRLBackupThread();
        mDispatchExecutor = Executors.newSingleThreadExecutor();
    }

    /**
     * The backup is keyed by the bean's id, so it must run after dispatch has assigned that id.
     */
    private void backup2Database(BaseBRLBean wrapper) {
        if (wrapper == null || wrapper.getData() == null) {
            return;
        }

        mBackupThread.backup(wrapper.getId(), wrapper.getType(), wrapper.getData());
    }


    private void deleteInDatabase(long id) {
        mBackupThread.delete(id);
    }

    /**
     * notifySuccessAndDelete passes at most LIMIT id strings per call.
     */
    private void deleteInDatabase(List<String> ids) {
        mBackupThread.deleteIds(ids);
    }

    /**
     * Runs on the dispatch executor via offer, and only types 1 to 3 pass. Non-real-time beans
     * that need saving are backed up before any send, so a failed send still leaves them in the
     * database; real-time beans are backed up only when they fail, in notifyFailAndBackup.
     */
    private void dispatch(BaseBRLBean wrapper) {
        if (wrapper == null || wrapper.getData() == null) {
            return;
        }

        int eventType = wrapper.getType();

        if (eventType < 1 || eventType > 3) {
            BRLLogUtils.logE("dispatch event type has error  type:" + eventType);
            return;
        }

        //给上报BEAN 赋值ID 方便后续查询
        wrapper.setId(BRLReportId.getInstance().getAndIncrement());
        int maxHold = StrategyManager.getMaxHold(wrapper.getType());
        List<BaseBRLBean> raltimeDataList = null;


        // With a max hold of 1 each bean is sent alone; with 20, beans of that type wait in the
        // pool until it holds 20.
        if (wrapper.isRealTimeReport() || maxHold <= 1) {
            //数据实时加入物理上报队列
            raltimeDataList = new ArrayList<>();
            raltimeDataList.add(wrapper);
            if (!wrapper.isRealTimeReport() && wrapper.isNeedSave()) {
                backup2Database(wrapper);
            }
        } else {
            //数据放入相应的上报池
            BRLReportPool reportPool = mReportPool.get(eventType);

            if (reportPool == null) {
                reportPool = new BRLReportPool();
                mReportPool.put(eventType, reportPool);
            }

            if (wrapper.isNeedSave()) {
                backup2Database(wrapper);
            }

            reportPool.put(wrapper);
        }

        if (raltimeDataList != null && raltimeDataList.size() > 0) {
            BRLLogUtils.logD("-------------->>>>real time data size:" + raltimeDataList.size() + " " + raltimeDataList);
            report(raltimeDataList);
        }

        //检查上报池数据是否已经达到最大的容纳上限，如果是，直接上报数据
        for (int index = 0; index < mReportPool.size(); index++) {
            int key = mReportPool.keyAt(index);
            BRLReportPool reportPool = mReportPool.get(key);
            // maxHold is read for each pool's own key, so every pool is checked on each dispatch;
            // for example, a type-2 pool holding 20 beans with a max of 20 is sent even when the
            // new bean was type 1.
            maxHold = StrategyManager.getMaxHold(key);
            if (reportPool.size() >= maxHold) {
                BRLLogUtils.logE("-------------->>>>over max hold clear pool and report  max =" + maxHold + " datType:" + key);
                // cloneAndClear hands the current list to report and leaves an empty one, so beans
                // arriving later start a new batch.
                report(reportPool.cloneAndClear());
            }
        }

    }


    /**
     * Groups beans by type, dropping null beans and beans without data. For example, [type 1, type
     * 3, type 1] plus one held type-1 bean gives {1: three beans, 3: one bean}.
     */
    private HashMap<Integer, List<BaseBRLBean>> merge(List<BaseBRLBean> reportDataList) {
        HashMap<Integer, List<BaseBRLBean>> dataMap = new HashMap<>();
        List<BaseBRLBean> dataList;

        for (int index = 0; index < reportDataList.size(); index++) {
            BaseBRLBean wrapper = reportDataList.get(index);
            if (wrapper == null || wrapper.getData() == null) {
                continue;
            }
            int eventType = wrapper.getType();
            dataList = dataMap.get(eventType);
            if (dataList == null) {
                dataList = new LinkedList<>();
                dataMap.put(eventType, dataList);
            }
            dataList.add(wrapper);
        }

        // The retry pool is emptied here; if this upload fails, those beans reach
        // notifyFailAndBackup with isBackup false and are not put back into the pool.
        if (mRealTimeEventPool.size() > 0) {
            LongSparseArray<BaseBRLBean> raltimeEventArray = mRealTimeEventPool.cloneAndClear();
            if (raltimeEventArray != null && raltimeEventArray.size() > 0) {
                for (int index = 0; index < raltimeEventArray.size(); index++) {
                    BaseBRLBean wrapper = raltimeEventArray.valueAt(index);
                    if (wrapper == null) {
                        continue;
                    }
                    int eventType = wrapper.getType();
                    dataList = dataMap.get(eventType);
                    if (dataList == null) {
                        dataList = new LinkedList<>();
                        dataMap.put(eventType, dataList);
                    }
                    BRLLogUtils.logD("BRL_MERGE:merge real time data:" + wrapper);
                    dataList.add(wrapper);
                }
            }
        }
        return dataMap;
    }

    /**
     * Saved non-real-time beans were already backed up in dispatch, so only saved real-time beans
     * are backed up here. When isBackup is true, real-time beans are also re-queued into the retry
     * pool, and any arriving once it holds its maximum are dropped.
     */
    private void notifyFailAndBackup(final List<BaseBRLBean> dataList,
                                     Throwable error,
                                     final boolean isBackup,
                                     boolean isNeedFailCallBack) {
        List<BaseBRLBean> immedList = null;
        for (int index = 0; index < dataList.size(); index++) {
            BaseBRLBean baseBRLBean = dataList.get(index);
            if (baseBRLBean == null) {
                continue;
            }
            if (isNeedFailCallBack && baseBRLBean.getCallBack() != null) {
                baseBRLBean.getCallBack().onReportFail(error);
            }

            if (baseBRLBean.isNeedSave() && baseBRLBean.isRealTimeReport()) {
                BRLLogUtils.logD("backup2Database 实时数据上报失败备份：" + baseBRLBean.getId());
                backup2Database(baseBRLBean);
            }

            if (isBackup && baseBRLBean.isRealTimeReport()) {
                if (immedList == null) {
                    immedList = new ArrayList<>(5);
                }
                immedList.add(baseBRLBean);

            }
        }

        if (isBackup && immedList != null && immedList.size() > 0) {
            final List<BaseBRLBean> immedListFinal = immedList;
            // The pool writes run as a later task on the dispatch executor, after the current task
            // finishes.
            execute(new Runnable() {
                @Override
                public void run() {
                    for (BaseBRLBean wrapper : immedListFinal) {
                        if (!mRealTimeEventPool.isFull()) {
                            mRealTimeEventPool.put(wrapper.getId(), wrapper);
                        }
                    }
                }
            });
        }

    }

    /**
     * Fires success callbacks and deletes the beans' rows: one bean by id, larger lists by id
     * strings in chunks of LIMIT with duplicates removed per chunk. For example, 250 distinct
     * beans give deletes of 100, 100 and 50 ids.
     */
    private void notifySuccessAndDelete(List<BaseBRLBean> dataList,
                                        boolean isNeedCallBack) {
        if (dataList.size() == 0) {
            BRLLogUtils.logE("delete 无数据");
            return;
        }

        if (dataList.size() == 1) {
            BaseBRLBean wrapper = dataList.get(0);
            if (wrapper == null) {
                return;
            }
            if (isNeedCallBack && wrapper.getCallBack() != null) {
                wrapper.getCallBack().onReportSuccess();
            }
            deleteInDatabase(wrapper.getId());
        } else {
            List<String> idList = new ArrayList<>();
            for (int index = 0; index < dataList.size(); index++) {
                BaseBRLBean wrapper = dataList.get(index);
                if (wrapper == null) {
                    continue;
                }

                if (isNeedCallBack && wrapper.getCallBack() != null) {
                    wrapper.getCallBack().onReportSuccess();
                }

                String itemId = wrapper.getId() + "";
                if (!idList.contains(itemId)) {
                    idList.add(itemId);
                }
                // A full chunk is sent and a new list started; the else branch sends the remainder
                // when the last bean is reached.
                if (idList.size() >= LIMIT) {
                    deleteInDatabase(idList);
                    idList = new ArrayList<>();
                } else if (index == dataList.size() - 1 && idList.size() > 0) {
                    deleteInDatabase(idList);
                }
            }
        }

    }

    /**
     * When offline, every bean fails with callbacks and real-time beans go to the retry pool;
     * merge is not called, so beans already held stay pooled.
     */
    private void report(List<BaseBRLBean> reportDataList) {
        if (reportDataList == null || reportDataList.size() == 0) {
            return;
        }

        if (!BRLUtils.isConnected(mContext)) {
            notifyFailAndBackup(reportDataList, new RuntimeException("net is not connect"), true, true);
            return;
        }

        HashMap<Integer, List<BaseBRLBean>> eventMap = merge(reportDataList);

        if (eventMap == null || eventMap.size() == 0) {
            return;
        }

        List<BaseBRLBean> sourceList;
        int eventType;
        // Any type other than the three leaves sourceList null, which reportDataWithType ignores.
        for (Integer integer : eventMap.keySet()) {
            eventType = integer;
            sourceList = null;
            if (eventType == EnumReportType.USER_ACCESS.getValue()) {
                sourceList = eventMap.get(eventType);
            } else if (eventType == EnumReportType.PAGE_BEHAVIOR.getValue()) {
                sourceList = eventMap.get(eventType);
            } else if (eventType == EnumReportType.PAGE_MONITOR.getValue()) {
                sourceList = eventMap.get(eventType);
            }
            reportDataWithType(eventType, sourceList, null);
        }

    }

    /**
     * Stops silently when no bean has parseable data or the type's report switch is off; on those
     * returns neither the bean callbacks nor reportCallBack are called. The network result is
     * observed off the main thread, and reportCallBack is called after the beans' own callbacks.
     */
    final void reportDataWithType(final int dataType, final List<BaseBRLBean> dataArr, final ReportCallBack reportCallBack) {
        if (dataArr == null || dataArr.size() == 0) {
            return;
        }

        JSONObject jsonObject = getFormatJsonObject(dataType, dataArr);
        if (jsonObject == null) {
            return;
        }
        //1用户访问上报 2页面交互统计上报 3页面性能数据上报(页面级其他事件)
        String infNme = null;
        if (dataType == EnumReportType.USER_ACCESS.getValue()) {
            if (!UserAccess.sIsReport) {
                return;
            }
            infNme = "uploadComVisitEnc";

        } else if (dataType == EnumReportType.PAGE_BEHAVIOR.getValue()) {
            if (!PageBehavior.sIsReport) {
                return;
            }
            infNme = "uploadComTrailEnc";

        } else if (dataType == EnumReportType.PAGE_MONITOR.getValue()) {
            if (!PageMonitor.sIsReport) {
                return;
            }
            infNme = "uploadComMonitorEnc";

        }

        // An empty name means the type matched none of the three.
        if (TextUtils.isEmpty(infNme)) {
            BRLLogUtils.logE("--------------->>>>上报接口异常");
            return;
        }

        BRLNetwork.doScene(new BRLReportScene(infNme)
                        .setData(jsonObject)
                        .setPublic(BRLPublicAttr.getSharedPublicJson(dataType))
                , BRLReportResult.class, new APMOnNetCallBack<BRLReportResult>() {
                    @Override
                    public void onFailed(Throwable e) {
                        // With isBackup false, failed beans are not re-pooled; non-real-time beans
                        // are still in the database from dispatch, and saved real-time beans are
                        // backed up now.
                        notifyFailAndBackup(dataArr, e, false, true);
                        BRLLogUtils.logD("report----->onFailed" + (e != null ? e.getMessage() : ""));
                        BRLErrorReportUtils.uploadException(90180002, e);

                        if (reportCallBack != null) {
                            reportCallBack.onReportFail(e);
                        }
                    }

                    @Override
                    public void onSuccess(final BRLReportResult result) {
                        // Deletes the sent rows, so a later database read with the same lastId no
                        // longer sees them.
                        notifySuccessAndDelete(dataArr, true);
                        BRLLogUtils.logD("report----->onSuccess size=" + dataArr.size());
                        if (reportCallBack != null) {
                            reportCallBack.onReportSuccess();
                        }
                    }

                    @Override
                    public boolean isObserveOnMain() {
                        return false;
                    }
                }
        );
    }

    /**
     * Wraps the beans as {"record_type": type, "record_list": [parsed data objects]}. Beans that
     * are null, empty, of another type or not valid JSON are skipped; a parse failure is reported
     * and the loop continues. Returns null when nothing is left, and the caller then skips the
     * upload.
     */
    @Nullable
    private JSONObject getFormatJsonObject(int dataType, List<BaseBRLBean> list) {
        JSONArray infArr = new JSONArray();
        JSONObject item;
        for (BaseBRLBean wrapper : list) {
            if (wrapper == null || TextUtils.isEmpty(wrapper.getData())) {
                continue;
            }
            if (wrapper.getType() != dataType) {
                BRLLogUtils.logE("------------------------>>> 出现类型不一致bug");
                continue;
            }
            try {
                item = new JSONObject(wrapper.getData());
            } catch (Throwable e) {
                e.printStackTrace();
                BRLErrorReportUtils.uploadException(90180001, e);
                continue;
            }
            infArr.put(item);
        }

        if (infArr.length() == 0) {
            return null;
        }

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("record_type", dataType);
            jsonObject.put("record_list", infArr);
        } catch (Throwable e) {
            e.printStackTrace();
            BRLErrorReportUtils.uploadException(90180001, e);
        }
        return jsonObject;
    }

    final boolean isOverMaxFailTimes() {
        // The count must exceed 3, so paging stops after the fourth failure.
        boolean overMax = mReportOldFailTimes.get() > 3;
        if (overMax) {
            BRLLogUtils.logD("BRL_reportOldData try report old data on fail three times return ");
        }

        return overMax;
    }

    private void reportOldData(final long lastId) {
        // A lastId of 0 is treated as no stored data.
        if (lastId == 0) {
            BRLLogUtils.logD("no db data");
            return;
        }
        BRLLogUtils.logE("reportOldData ：start lastId:" + lastId);
        for (EnumReportType reportType : EnumReportType.values()) {
            reportOldWithType(lastId, reportType.getValue());
        }

    }

    /**
     * Loads up to LIMIT stored beans of one type for lastId and uploads them. After a full page
     * succeeds it loads again with the same lastId, and the rows just sent have been deleted. A
     * failure retries while the shared fail count stays at 3 or below.
     */
    final void reportOldWithType(final long lastId, final int dataType) {

        if (isOverMaxFailTimes()) {
            return;
        }

        // With LIMIT at 100, this cap bounds one instance to about 10,000 old beans across all
        // types.
        if (mReportOldTimes.incrementAndGet() > 100) {
            BRLLogUtils.logE("lastId:" + lastId + "dataType:" + dataType + "超过100次，终止循环，数据量太多，防止DB异常");
            return;
        }

        mBackupThread.getDataWithLastId(dataType, LIMIT, lastId, new BRLBackupThread.LimitDatabaseListener() {
            @Override
            public void onLoad(final List<BaseBRLBean> list) {
                if (list == null || list.size() <= 0) {
                    BRLLogUtils.logE("dataType:" + dataType + " reportOldData ： no data");
                    return;
                }

                // The upload is queued on the dispatch executor, so it runs in order with live
                // dispatch work.
                execute(new Runnable() {
                    @Override
                    public void run() {
                        reportDataWithType(dataType, list, new ReportCallBack() {
                            @Override
                            public void onReportFail(Throwable error) {
                                mReportOldFailTimes.incrementAndGet();
                                BRLLogUtils.logD("BRL_reportOldData try report old data again time:" + mReportOldFailTimes);
                                if (isOverMaxFailTimes()) {
                                    return;
                                }
                                reportOldWithType(lastId, dataType);
                            }

                            @Override
                            public void onReportSuccess() {
                                // A page of exactly LIMIT rows means more may remain; a shorter
                                // page ends paging for this type.
                                if (list.size() >= LIMIT) {
                                    BRLLogUtils.logE("dataType:" + dataType + " BRL_reportOldData：" + " still has data retry get data again   last size：" + list.size());
                                    reportOldWithType(lastId, dataType);
                                } else {
                                    BRLLogUtils.logE("dataType:" + dataType + " BRL_reportOldData：" + " no more data  last size:" + list.size());
                                }

                            }
                        });
                    }
                });
            }
        });

    }


    /**
     * Sends whatever each pool holds now, whatever its max hold, on the dispatch executor.
     */
    public void clearPoolAndReport() {
        execute(new Runnable() {
            @Override
            public void run() {
                int datType;
                for (int index = 0; index < mReportPool.size(); index++) {
                    datType = mReportPool.keyAt(index);
                    BRLReportPool reportPool = mReportPool.get(datType);
                    BRLLogUtils.logE("-------------->>>>on app background  clear pool and report  datType:" + datType);
                    report(reportPool.cloneAndClear());
                }
            }
        });
    }

    /**
     * Pool access goes through this executor so that it stays on one thread.
     */
    public void execute(Runnable runnable) {
        mDispatchExecutor.execute(runnable);
    }

    /**
     * Returns at once, and dispatch runs later on the executor.
     */
    public void offer(final BaseBRLBean wrappers) {
        execute(new Runnable() {
            @Override
            public void run() {
                dispatch(wrappers);
            }
        });
    }

    public void reportStartAndDbData(long delay) {
        // Captured before the delay, so old-data paging uses the id from the moment of this call,
        // not one from after beans dispatched during the delay.
        final long lastId = BRLReportId.getInstance().getCurrentId();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The idle handler runs on the main looper once its queue is idle; returning false
                // removes it, so being offline at that moment skips the start-up report with no
                // retry.
                Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                    @Override
                    public boolean queueIdle() {
                        if (!BRLUtils.isConnected(mContext)) {
                            return false;
                        }
                        BRLLogUtils.logD("begin report user access and db data");
                        BRLReportApi.reportUserAccess();
                        reportOldData(lastId);
                        return false;
                    }
                });
            }
        }, delay);
    }


}
