/*
 * Keeps the page monitor strategy as static state visible to all threads. setConfig always copies
 * isReport but ignores a maxHold that is not positive, so the pool size stays at its last accepted
 * value.
 */
package com.zaltavel.component.basereportlib.strategy;

import com.zaltavel.component.basereportlib.net.strategy.BRLConfigItem;

/**
 * The strategy of the page monitor records (crashes, blocks, errors, performance): sent until the server's strategy says otherwise.
 */
public class PageMonitor {

    public static volatile boolean sIsReport = true;
    static volatile int sMaxHold = StrategyManager.DEFAULT_MAX_HOLD;

    private PageMonitor() {
    }

    public static void setConfig(BRLConfigItem item) {
        sIsReport = item.isReport;
        if (item.maxHold > 0) {
            sMaxHold = item.maxHold;
        }
    }
}
