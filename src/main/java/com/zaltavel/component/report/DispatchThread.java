/*
 * All pool state lives on one handler thread. offer gives out ids on the caller's thread and then
 * posts pool, which backs up the wrapper, adds it and either flushes at once or starts a timer.
 * flush takes the type's pool out, cancels its timer and cuts it into uploads. upload merges the
 * records by type and sends them: success deletes the backups and calls the callbacks, and failure
 * is posted back to the handler thread, where retryOrKeep puts the wrappers into the pools again.
 * mFailedTries is one counter shared by every upload.
 */
package com.zaltavel.component.report;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.util.LongSparseArray;
import android.util.SparseArray;

import com.zaltavel.component.baseinterface.net.NetworkException;
import com.zaltavel.component.baseinterface.net.OnNetCallBack;
import com.zaltavel.component.baseinterface.net.SafeRequest;
import com.zaltavel.component.baseinterface.report.ReportCallback;
import com.zaltavel.component.report.http.ReportPublic;
import com.zaltavel.component.report.http.ReportResult;
import com.zaltavel.component.report.http.ReportScene;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * UniversalReport's worker: one thread that pools the offered records of each type and uploads a
 * type's pool once it holds the batch count of its latest wrapper, or once that wrapper's interval
 * has passed (a count or interval of 0 or less sends at once). At most {@code maxCacheSize} pooled
 * wrappers wait; one upload carries at most {@code uploadListSize} wrappers, as one
 * {@code {"record_type": t, "record_list": [...]}} item per type. Wrappers with backup are kept in the
 * database until their upload succeeds; a failed upload is tried again up to {@code uploadRetry}
 * times at the next batch, and otherwise waits in the database for the next start.
 */
public class DispatchThread {

    private final Handler mHandler;
    private final BackupThread mBackupThread = new BackupThread();
    private final int mMaxCacheSize;
    private final int mUploadListSize;
    private final int mUploadRetry;
    /**
     * Pools keyed by data type; they are read and changed only inside runnables on mHandler's
     * thread.
     */
    private final LongSparseArray<List<ReportWrapper>> mPools = new LongSparseArray<>();
    /**
     * Ids are the database row keys that a successful upload deletes. Seeding from start time ×
     * 1000 keeps this run's ids apart from rows left by an earlier run, as long as that run used
     * fewer ids than 1000 for each millisecond between the two starts.
     */
    private final AtomicLong mNextId = new AtomicLong(System.currentTimeMillis() * 1000);
    /**
     * Counts failed uploads in a row, across all types. It is written on the upload callback's
     * thread and on the worker thread, hence volatile.
     */
    private volatile int mFailedTries;

    public DispatchThread(Context context, int maxCacheSize, int uploadListSize, int uploadRetry) {
        HandlerThread thread = new HandlerThread("universal-report");
        thread.start();
        mHandler = new Handler(thread.getLooper());
        mMaxCacheSize = maxCacheSize;
        mUploadListSize = uploadListSize;
        mUploadRetry = uploadRetry;
    }

    /**
     * Runnables run one after another in the order they were posted; every change to mPools goes
     * through here.
     */
    public void execute(Runnable runnable) {
        mHandler.post(runnable);
    }

    /** After {@code delayMs}, sends what an earlier run left in the database. */
    public void reportOldAndSchedule(long delayMs) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mBackupThread.getAllInDatabase(new BackupThread.DatabaseListener() {
                    @Override
                    public void onLoad(LinkedList<LongSparseArray<ReportWrapper>> records) {
                        if (records == null) {
                            return;
                        }
                        // Each loaded segment is sent as one request; these rows are already in
                        // the database, and a success deletes them by the wrappers' ids.
                        for (LongSparseArray<ReportWrapper> segment : records) {
                            List<ReportWrapper> wrappers = new ArrayList<>();
                            for (int i = 0; i < segment.size(); i++) {
                                wrappers.add(segment.valueAt(i));
                            }
                            upload(wrappers);
                        }
                    }
                });
            }
        }, delayMs);
    }

    public void offer(final ReportWrapper... wrappers) {
        for (ReportWrapper wrapper : wrappers) {
            if (wrapper != null) {
                // Ids are set on the caller's thread before posting, so a wrapper has its id as
                // soon as offer returns; null entries are skipped.
                wrapper.setId(mNextId.incrementAndGet());
            }
        }
        execute(new Runnable() {
            @Override
            public void run() {
                for (ReportWrapper wrapper : wrappers) {
                    if (wrapper != null) {
                        pool(wrapper);
                    }
                }
            }
        });
    }

    /** Sends {@code wrapper} alone, now, outside the pools. */
    public void offerIndependent(final ReportWrapper wrapper) {
        wrapper.setId(mNextId.incrementAndGet());
        execute(new Runnable() {
            @Override
            public void run() {
                // Backed up before sending, so a failed attempt does not lose a wrapper that has
                // backup set.
                if (wrapper.isBackup()) {
                    mBackupThread.backup(wrapper);
                }
                List<ReportWrapper> single = new ArrayList<>();
                single.add(wrapper);
                upload(single);
            }
        });
    }

    public void backup2Database(ReportWrapper wrapper) {
        mBackupThread.backup(wrapper);
    }

    /** Backs up every pooled wrapper, then tells the listener (on the worker thread). */
    public void onAppExit(final UniversalReport.onExitListener listener) {
        execute(new Runnable() {
            @Override
            public void run() {
                // Pools are backed up but not cleared; the listener's notice goes through
                // mBackupThread.execute after every pooled wrapper has been handed to backup.
                for (int i = 0; i < mPools.size(); i++) {
                    for (ReportWrapper wrapper : mPools.valueAt(i)) {
                        mBackupThread.backup(wrapper);
                    }
                }
                mBackupThread.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.backupDone();
                        }
                    }
                });
            }
        });
    }

    private void pool(ReportWrapper wrapper) {
        // Backed up before pooling, so the records are on disk while they wait.
        if (wrapper.isBackup()) {
            mBackupThread.backup(wrapper);
        }
        final int type = wrapper.getDataType();
        List<ReportWrapper> pool = mPools.get(type);
        if (pool == null) {
            pool = new ArrayList<>();
            mPools.put(type, pool);
        }
        pool.add(wrapper);
        // The newest wrapper's rules decide. With batch count 20 and wrappers of 5 records each,
        // the fourth wrapper reaches 20 and flushes the pool; a wrapper with count or interval 0
        // flushes the whole pool at once; mMaxCacheSize caps the wrappers waiting for each type.
        if (wrapper.getBatchCount() <= 0 || wrapper.getIntervalMs() <= 0
                || countRecords(pool) >= wrapper.getBatchCount() || pool.size() >= mMaxCacheSize) {
            flush(type);
        } else if (pool.size() == 1) {
            scheduleFlush(type, pool, wrapper.getIntervalMs());
        }
    }

    /** Flushes the type's pool once its interval has passed; the pool is the token that cancels it. */
    private void scheduleFlush(final int type, List<ReportWrapper> pool, long intervalMs) {
        mHandler.postAtTime(new Runnable() {
            @Override
            public void run() {
                flush(type);
            }
        }, pool, SystemClock.uptimeMillis() + intervalMs);
    }

    /**
     * Runs both from pool and from the timer; an empty or missing pool means it was already
     * flushed.
     */
    private void flush(int type) {
        List<ReportWrapper> pool = mPools.get(type);
        if (pool == null || pool.isEmpty()) {
            return;
        }
        // Taking the pool out first means new offers start a fresh list and timer. Since the list
        // is the timer's token, only this pool's pending timer is cancelled.
        mPools.remove(type);
        mHandler.removeCallbacksAndMessages(pool);
        // Example: 25 wrappers with mUploadListSize 10 become three requests of 10, 10 and 5. The
        // slice is copied because subList is only a view of the pool.
        for (int from = 0; from < pool.size(); from += mUploadListSize) {
            upload(new ArrayList<>(pool.subList(from, Math.min(pool.size(), from + mUploadListSize))));
        }
    }

    /**
     * Counts records, not wrappers; a wrapper with a null record list adds 0.
     */
    private static int countRecords(List<ReportWrapper> pool) {
        int count = 0;
        for (ReportWrapper wrapper : pool) {
            count += wrapper.getRecordList() == null ? 0 : wrapper.getRecordList().length();
        }
        return count;
    }

    private void upload(final List<ReportWrapper> wrappers) {
        JSONArray dataList = new JSONArray();
        try {
            SparseArray<JSONArray> byType = new SparseArray<>();
            for (ReportWrapper wrapper : wrappers) {
                // Wrappers of the same type share one item. The item holds a reference to the
                // records array, so records put in later still appear in it.
                JSONArray records = byType.get(wrapper.getDataType());
                if (records == null) {
                    records = new JSONArray();
                    byType.put(wrapper.getDataType(), records);
                    dataList.put(new JSONObject().put("record_type", wrapper.getDataType()).put("record_list", records));
                }
                for (int i = 0; wrapper.getRecordList() != null && i < wrapper.getRecordList().length(); i++) {
                    records.put(wrapper.getRecordList().get(i));
                }
            }
        } catch (Exception e) {
            // If the JSON cannot be built, the batch leaves here with no callback; rows of
            // wrappers that were backed up stay in the database.
            UniversalReport.uploadException(90070002, e);
            return;
        }
        ReportScene scene = new ReportScene().setDataList(dataList).setPublic(ReportPublic.getSharedPublicJson());
        scene.setBaseUrl(UniversalReport.getBaseUrl());
        SafeRequest.doScene(scene, ReportResult.class, new OnNetCallBack<ReportResult>() {
                    @Override
                    public boolean isObserveOnMain() {
                        // Callbacks do not run on the main thread. Success touches only the backup
                        // thread and callbacks, while failure posts back to the worker because
                        // retryOrKeep changes mPools.
                        return false;
                    }

                    @Override
                    public void onSuccess(ReportResult result) {
                        // Any success resets the shared failure count.
                        mFailedTries = 0;
                        for (ReportWrapper wrapper : wrappers) {
                            mBackupThread.delete(wrapper.getId());
                            if (wrapper.getCallback() != null) {
                                wrapper.getCallback().onSuccess();
                            }
                        }
                    }

                    @Override
                    public void onFailed(final NetworkException e) {
                        UniversalReport.uploadException(90070003, e);
                        execute(new Runnable() {
                            @Override
                            public void run() {
                                retryOrKeep(wrappers, e);
                            }
                        });
                    }
                });
    }

    /** A failed upload goes back into its pools while tries are left; else it waits in the database. */
    private void retryOrKeep(List<ReportWrapper> wrappers, Throwable e) {
        // Example with uploadRetry 3: after three failures in a row the next failing batch goes to
        // its callbacks, and the counter stays at 3, so every failure does the same until a
        // success resets it.
        if (mFailedTries < mUploadRetry) {
            mFailedTries++;
            for (ReportWrapper wrapper : wrappers) {
                List<ReportWrapper> pool = mPools.get(wrapper.getDataType());
                if (pool == null) {
                    pool = new ArrayList<>();
                    mPools.put(wrapper.getDataType(), pool);
                }
                pool.add(wrapper);
                // A timer is set only for a new pool with an interval above 0; otherwise the
                // wrappers wait for the type's next flush.
                if (pool.size() == 1 && wrapper.getIntervalMs() > 0) {
                    scheduleFlush(wrapper.getDataType(), pool, wrapper.getIntervalMs());
                }
            }
            return;
        }
        // Giving up deletes nothing, so wrappers with backup stay in the database for
        // reportOldAndSchedule on the next start; each callback gets the error.
        for (ReportWrapper wrapper : wrappers) {
            ReportCallback callback = wrapper.getCallback();
            if (callback != null) {
                callback.onFailed(e);
            }
        }
    }
}
