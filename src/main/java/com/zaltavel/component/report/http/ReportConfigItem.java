/*
 * Holds one report category's settings: its type, an enable flag, a maximum count and an interval.
 */
package com.zaltavel.component.report.http;

public class ReportConfigItem {
    public int     type;
    public boolean isReport;
    public int     maxCount;
    public long    interval;
}
