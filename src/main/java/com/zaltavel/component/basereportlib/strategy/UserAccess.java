/*
 * Stores the user access strategy for all threads. setConfig replaces the report flag outright,
 * and the pool size only when the server sends one above zero.
 */
package com.zaltavel.component.basereportlib.strategy;

import com.zaltavel.component.basereportlib.net.strategy.BRLConfigItem;

/**
 * The strategy of the user access records: sent until the server's strategy says otherwise.
 */
public class UserAccess {

    public static volatile boolean sIsReport = true;
    static volatile int sMaxHold = StrategyManager.DEFAULT_MAX_HOLD;

    private UserAccess() {
    }

    public static void setConfig(BRLConfigItem item) {
        sIsReport = item.isReport;
        if (item.maxHold > 0) {
            sMaxHold = item.maxHold;
        }
    }
}
