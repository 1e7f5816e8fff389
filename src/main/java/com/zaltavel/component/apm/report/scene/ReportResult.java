/*
 * Parses the reply to a report upload, keeping result and res_info and returning true only when
 * result is 0.
 */
package com.zaltavel.component.apm.report.scene;

import com.zaltavel.component.apm.common.net.APMBaseCompatibleResultData;

import org.json.JSONObject;

public class ReportResult extends APMBaseCompatibleResultData {
    @Override
    public boolean parseData(JSONObject response) throws Exception {
        result = response.getInt("result");
        resInfo = response.getString("res_info");
        if (result != 0) {
            return false;
        }
        return true;
    }
}
