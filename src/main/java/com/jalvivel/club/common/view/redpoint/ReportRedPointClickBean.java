/*
 * Parses the click-report response; success needs result 0 and a result_rows object, and isClear
 * is true only when clear equals 1.
 */
package com.jalvivel.club.common.view.redpoint;

import com.zaltavel.component.baseinterface.net.BaseCompatibleResultData;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportRedPointClickBean extends BaseCompatibleResultData {

    public boolean isClear = false;

    @Override
    public boolean parseData(JSONObject json) throws JSONException {
        result = json.getInt("result");
        resInfo = json.getString("res_info");
        if (result != 0) {
            return false;
        }
        JSONObject result_rows = json.optJSONObject("result_rows");
        if (result_rows == null) {
            // Unlike the config query, a missing result_rows counts as failure here.
            return false;
        }
        isClear = result_rows.optInt("clear") == 1;
        return true;
    }
}
