/*
 * Holds real-time beans keyed by id for re-sending. isFull only reports the size limit and put
 * does not enforce it, so callers check first. cloneAndClear swaps in a new array and gives the
 * old one to the caller.
 */
package com.zaltavel.component.basereportlib.thread;

import android.util.LongSparseArray;

import com.zaltavel.component.basereportlib.db.bean.BaseBRLBean;

public class BRLRealTimeReportPool {
    private volatile LongSparseArray<BaseBRLBean> mPool;
    /**
     * Read only by isFull.
     */
    private final int MAX_SIZE = 30;

    public BRLRealTimeReportPool() {
        this.mPool = new LongSparseArray(10);
    }

    public void clear() {
        mPool.clear();
    }

    public LongSparseArray<BaseBRLBean> cloneAndClear() {
        LongSparseArray<BaseBRLBean> clone = mPool;
        mPool = new LongSparseArray(10);
        return clone;
    }

    public BaseBRLBean get(long key){
        return mPool.get(key);
    }

    public LongSparseArray<BaseBRLBean> getAll() {
        return mPool;
    }

    public boolean isFull(){
        return mPool.size() >= MAX_SIZE;
    }

    public void put(long key ,BaseBRLBean wrapper) {
        mPool.put(key, wrapper);
    }

    public void remove(long key) {
        mPool.remove(key);
    }

    public int size() {
        return mPool.size();
    }
}
