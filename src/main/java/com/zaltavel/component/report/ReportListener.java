/*
 * Declares the single hook through which the whole per-type report config map arrives in one call.
 */
package com.zaltavel.component.report;

import com.zaltavel.component.report.http.ReportConfigItem;

import java.util.Map;

/**
 * Told once when the report config (type -> its config) has come from the server.
 */
public interface ReportListener {
    void onConfigPrePared(Map<Integer, ReportConfigItem> configMap);
}
