/*
 * Keeps a growing list of beans waiting for a batched send. cloneAndClear gives the current list
 * to the caller and starts a fresh one, so the pool no longer writes to the list it returned.
 */
package com.zaltavel.component.basereportlib.thread;

import com.zaltavel.component.basereportlib.db.bean.BaseBRLBean;
import com.zaltavel.component.basereportlib.utils.BRLLogUtils;

import java.util.ArrayList;
import java.util.List;

public class BRLReportPool {
    private volatile List<BaseBRLBean> mPool;

    public BRLReportPool() {
        this.mPool = new ArrayList<>();
    }

    public void clear() {
        BRLLogUtils.logD("clear reportPool and report");
        mPool.clear();
    }

    public List<BaseBRLBean> cloneAndClear() {
        List<BaseBRLBean> clone = mPool;
        mPool = new ArrayList<>();
        return clone;
    }

    public void put(BaseBRLBean wrapper) {
        // Null beans are ignored, so size counts only real beans.
        if (wrapper == null){
            return;
        }
        BRLLogUtils.logD("put reportPool id:" + wrapper.toString());
        mPool.add(wrapper);
    }

    public int size() {
        return mPool.size();
    }
}
