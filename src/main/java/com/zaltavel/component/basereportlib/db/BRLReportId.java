/*
 * Hands out increasing report ids from a lazily created singleton, saving each new value to BRLSp
 * under "id" so the count carries on across restarts.
 */
package com.zaltavel.component.basereportlib.db;

import com.zaltavel.component.basereportlib.utils.BRLLogUtils;

public class BRLReportId {
    private long mId;

    private BRLReportId() {
        mId = BRLSp.get().getLong("id", 0L);
    }

    private static class SingletonClassInstance {
        private static final BRLReportId instance = new BRLReportId();
    }
    public static BRLReportId getInstance() {
        return SingletonClassInstance.instance;
    }

    public final synchronized long getAndIncrement() {
        // id 自增，达到 long 最大值时归零
        if (mId == Long.MAX_VALUE) {
            // Wraps around instead of overflowing, so the id after Long.MAX_VALUE is 0.
            mId = 0;
        } else {
            mId += 1;
        }
        // The value returned comes from memory, not from the saved copy.
        BRLSp.get().edit().putLong("id", mId).apply();

        return mId;
    }
    public synchronized long getCurrentId() {
        BRLLogUtils.logE("getCurrentId ------------------------->>>>>mId\uff1a" + mId);
        return mId;
    }

}
