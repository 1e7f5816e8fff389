/*
 * Runs every database operation for report backup on one single-thread executor, so backups,
 * deletions and reads happen one at a time in the order they were submitted. Callers return
 * immediately. Reads deliver their rows through LimitDatabaseListener.onLoad on the executor
 * thread, not the calling thread. Because of this ordering, a backup submitted before a read is
 * already stored when that read runs, which is what the class comment requires.
 */
package com.zaltavel.component.basereportlib.thread;

import android.text.TextUtils;

import com.zaltavel.component.basereportlib.db.BRLReportDBManager;
import com.zaltavel.component.basereportlib.db.bean.BaseBRLBean;
import com.zaltavel.component.basereportlib.utils.BRLLogUtils;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * desc: ReportBackupThread
 * 其中所有的备份操作应该先于删除和读取操作；所有的备份操作也应该是单线程，传进来顺序执行。
 * 例如：这种情况下 备份复活数据，读取复活数据，也应该先备份复活数据，读取和删除应顺序执行
 * {@link BRLReportThread}
 */

public class BRLBackupThread {

    /**
     * The single worker thread is what keeps backup, delete and read in submission order.
     */
    private final ExecutorService mBackupExecutor = Executors.newSingleThreadExecutor();

    /**
     * Evaluates to 10240 and is compared with the string's char count, so data of 10241 characters
     * or more is dropped.
     */
    private static final int MAX_LENGTH = 10 * 1024 * 1024 / 1024;
    private void innerBackup(long id, int type, String data) {
        // Null or empty data is skipped as well; in both cases nothing is saved and only an error
        // is logged.
        if (TextUtils.isEmpty(data) || data.length() > MAX_LENGTH) {
            BRLLogUtils.logE("data.length() > MAX_LENGTH  or data is null");
            return;
        }
        BRLReportDBManager.getInstance().save(id, type, data, true);
    }

    public void backup(final long id, final int dataType, final String data) {
        execute(new Runnable() {
            @Override
            public void run() {
                innerBackup(id, dataType, data);
            }
        });
    }

    public void delete(final long id) {
        execute(new Runnable() {
            @Override
            public void run() {
                BRLReportDBManager.getInstance().delete(id);
            }
        });
    }

    public void deleteIds(final List<String> ids) {
        execute(new Runnable() {
            @Override
            public void run() {
                BRLReportDBManager.getInstance().deleteWithIds(ids);
            }
        });
    }

    /**
     * Every public method goes through here; a subclass that routes tasks elsewhere keeps the
     * ordering guarantee only if its target is also single-threaded.
     */
    protected void execute(Runnable runnable) {
        mBackupExecutor.execute(runnable);
    }

    public interface LimitDatabaseListener {
        void onLoad(List<BaseBRLBean> list);
    }

    /**
     * The id list is read when the task runs, not when it is queued, so the caller should leave it
     * unchanged until then.
     */
    public void getDataWithIds(final List<String> idList, final LimitDatabaseListener listener) {
        execute(new Runnable() {
            @Override
            public void run() {
                List<BaseBRLBean> result = BRLReportDBManager.getInstance().getDataWithIds(idList);
                // With a null listener the query still runs and its result is discarded.
                if (listener != null) {
                    listener.onLoad(result);
                }
            }
        });
    }

    /**
     * Arguments go unchanged to BRLReportDBManager.getDataWithLastId, which decides what limit and
     * lastId select.
     */
    public void getDataWithLastId(final int dataType, final int limit, final long lastId, final LimitDatabaseListener listener) {
        execute(new Runnable() {
            @Override
            public void run() {
                List<BaseBRLBean> result;
                result = BRLReportDBManager.getInstance().getDataWithLastId(dataType, limit, lastId);
                if (listener != null) {
                    listener.onLoad(result);
                }
            }
        });
    }


    public void getDataWithRegionId(final int limit, final long startId, final long endId, final LimitDatabaseListener listener) {
        execute(new Runnable() {
            @Override
            public void run() {
                List<BaseBRLBean> result = BRLReportDBManager.getInstance().getDataWithRegionId(limit, startId, endId);
                if (listener != null) {
                    listener.onLoad(result);
                }
            }
        });
    }

}
