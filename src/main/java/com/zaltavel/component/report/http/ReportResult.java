/*
 * Parses an upload response by copying result and res_info. It succeeds only when result is 0, and
 * it throws if either key is missing.
 */
package com.zaltavel.component.report.http;

import com.zaltavel.component.baseinterface.net.BaseCompatibleResultData;

import org.json.JSONObject;

public class ReportResult extends BaseCompatibleResultData {

    @Override
    public boolean parseData(JSONObject json) throws Exception {
        this.result = json.getInt("result");
        this.resInfo = json.getString("res_info");
        return this.result == 0;
    }
}
