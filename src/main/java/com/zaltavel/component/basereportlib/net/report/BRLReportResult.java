/*
 * Reads result and res_info from the answer. A missing result counts as 0, so an answer without it
 * is taken as a success.
 */
package com.zaltavel.component.basereportlib.net.report;

import com.zaltavel.component.basereportlib.net.BRLBaseCompatibleResultData;

import org.json.JSONObject;

/**
 * The answer to an upload: success when result is 0.
 */
public class BRLReportResult extends BRLBaseCompatibleResultData {

    @Override
    public boolean parseData(JSONObject response) throws Exception {
        result = response.optInt("result", 0);
        resInfo = response.optString("res_info");
        return result == 0;
    }
}
