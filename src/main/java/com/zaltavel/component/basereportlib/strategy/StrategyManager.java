/*
 * Maps a record type value to the pool size held by the strategy class for that type.
 */
package com.zaltavel.component.basereportlib.strategy;

import com.zaltavel.component.basereportlib.type.EnumReportType;

/**
 * How many records of a type are pooled before they are sent, as the strategy of that type says.
 */
public class StrategyManager {

    /** The pool size until the server's strategy arrives. */
    static final int DEFAULT_MAX_HOLD = 20;

    private StrategyManager() {
    }

    public static int getMaxHold(int type) {
        if (type == EnumReportType.USER_ACCESS.getValue()) {
            return UserAccess.sMaxHold;
        } else if (type == EnumReportType.PAGE_BEHAVIOR.getValue()) {
            return PageBehavior.sMaxHold;
        } else if (type == EnumReportType.PAGE_MONITOR.getValue()) {
            return PageMonitor.sMaxHold;
        }
        // Any value other than the three known types gets 20, and no server strategy can change
        // it.
        return DEFAULT_MAX_HOLD;
    }
}
