/*
 * Stores report records in the local database and loads them back, running every database step on
 * one single-thread executor so backups, deletes and loads run one at a time in submission order.
 * Each wrapper's JSON array is saved as text under its id and type. Loading rebuilds ReportWrapper
 * objects and hands them to a DatabaseListener in segments of at most 100.
 */
package com.zaltavel.component.report;

import android.util.LongSparseArray;

import com.zaltavel.component.report.db.ReportInfo;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Backs up report records to the local database on a single background thread.
 */
public class BackupThread
{
    /**
     * Record text longer than 10 * 1024 = 10240 characters is not saved at all.
     */
    private static final int MAX_LENGTH = 10 * 1024;

    /**
     * A single thread makes database work sequential, so a delete submitted after a backup of the
     * same id runs after it.
     */
    private final ExecutorService mBackupExecutor = Executors.newSingleThreadExecutor();

    /**
     * onLoad runs on the executor thread, not the caller's, and receives null when no rows were
     * found.
     */
    public interface DatabaseListener
    {
        public void onLoad(LinkedList<LongSparseArray<ReportWrapper>> records);
    }

    /**
     * Null wrappers and empty record arrays write nothing; the size limit counts characters, not
     * bytes.
     */
    private void innerBackup(ReportWrapper wrapper)
    {
        if(wrapper != null && wrapper.getRecordList() != null
                && wrapper.getRecordList().length() != 0) {
            String text = wrapper.getRecordList().toString();
            if(text != null) {
                int len = text.length();
                if(len <= MAX_LENGTH) {
                    ReportInfo.save(
                        new ReportInfo(wrapper.getId(), wrapper.getDataType(), text));
                }
            }
        }
    }

    /**
     * Returns at once; the save happens later on the executor thread.
     */
    public void backup(final ReportWrapper wrapper)
    {
        execute(new Runnable() {
            public void run() {
                innerBackup(wrapper);
            }
        });
    }

    public void delete(final long recordId)
    {
        execute(new Runnable() {
            public void run() {
                ReportInfo.delete(recordId);
            }
        });
    }

    /**
     * Every public method submits its work here, and a subclass can override it to run tasks
     * elsewhere.
     */
    protected void execute(Runnable runnable)
    {
        mBackupExecutor.execute(runnable);
    }

    public void getAllInDatabase(final DatabaseListener listener)
    {
        execute(new Runnable() {
            public void run() {
                List<ReportInfo> temp = ReportInfo.getAll();
                LinkedList<LongSparseArray<ReportWrapper>> listSegment = null;

                if(temp != null && temp.size() > 0) {
                    // Segments hold at most 100 wrappers, so 250 valid rows give segments of 100,
                    // 100 and 50.
                    int maxCount = 100;

                    listSegment = new LinkedList<LongSparseArray<ReportWrapper>>();

                    LongSparseArray<ReportWrapper> elements =
                        new LongSparseArray<ReportWrapper>(maxCount);

                    for(ReportInfo info : temp) {
                        if(info == null)
                            continue;

                        Long entityId = info.getId();
                        int dataType = info.getType();
                        String array = info.getData();

                        ReportWrapper element = null;
                        // A row whose stored text is not valid JSON is reported through
                        // UniversalReport and left out of the result.
                        try {
                            JSONArray datas = new JSONArray(array);
                            element = new ReportWrapper(dataType, datas, null, 0, 0L);
                            element.setId(entityId);
                        } catch (JSONException e) {
                            UniversalReport.uploadException(90070001, e);
                        }

                        if(element != null) {
                            // Wrappers are keyed by row id, so a repeated id within one segment
                            // replaces the earlier wrapper.
                            elements.put(entityId, element);
                        }

                        // Checked after every row, skipped ones included, so a segment is handed
                        // off as soon as it reaches 100.
                        if(elements.size() == maxCount) { // Add to result.
                            listSegment.add(elements);

                            elements = new LongSparseArray<ReportWrapper>(maxCount);
                        }
                    }

                    if(elements.size() > 0) { // Add remaining events.
                        listSegment.add(elements);
                    }
                }

                // The listener is called even when nothing was loaded, and then receives null
                // rather than an empty list.
                if(listener != null) {
                    listener.onLoad(listSegment);
                }
            }
        });
    }

    /**
     * The array is iterated later on the executor thread and is not copied here; a null or empty
     * array schedules nothing.
     */
    public void backup(final LongSparseArray<ReportWrapper> wrappers)
    {
        if(wrappers != null && wrappers.size() != 0) {
            execute(new Runnable() {
                public void run() {
                    for(int i = 0; i < wrappers.size(); i++) {
                        ReportWrapper wrapper = wrappers.valueAt(i);
                        innerBackup(wrapper);
                    }
                }
            });
        }
    }

}
