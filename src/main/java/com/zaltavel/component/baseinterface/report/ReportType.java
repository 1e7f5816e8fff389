/*
 * Distinct integer codes from 1 to 7 naming report categories, such as page records, events,
 * errors and HTTP traces.
 */
package com.zaltavel.component.baseinterface.report;

public class ReportType {
    public static final int PAGE_RECORD = 1;
    public static final int EVENT = 2;
    public static final int ANTI = 3;
    public static final int ERROR = 4;
    public static final int ECR = 5;
    public static final int HTTP_TRACE = 6;
    public static final int ANALYZER = 7;
}
