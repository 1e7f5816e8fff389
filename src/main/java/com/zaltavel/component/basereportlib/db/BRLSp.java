/*
 * Opens the private preferences file used by BRL, looking up the library's context on every call
 * instead of caching the preferences.
 */
package com.zaltavel.component.basereportlib.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaltavel.component.basereportlib.BaseReportLibrary;

/**
 * The BRL preferences (file "brl_report"), where the last record id is kept.
 */
class BRLSp {

    private BRLSp() {
    }

    static SharedPreferences get() {
        return BaseReportLibrary.getContext().getSharedPreferences("brl_report", Context.MODE_PRIVATE);
    }
}
