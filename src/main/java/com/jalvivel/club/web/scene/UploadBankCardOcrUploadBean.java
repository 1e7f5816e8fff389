/*
 * Parses the upload response into result, resInfo and requestTime. parseData returns true only
 * when result is 0, result_rows is present and ret_code 0 comes with a non-empty request_time;
 * every other case returns false and leaves an explanation in resInfo.
 */
package com.jalvivel.club.web.scene;

import android.text.TextUtils;

import com.zaltavel.component.baseinterface.net.BaseCompatibleResultData;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadBankCardOcrUploadBean extends BaseCompatibleResultData {

    public String requestTime;

    @Override
    public boolean parseData(JSONObject json) throws JSONException {

        // getInt and getString throw JSONException if result or res_info is missing, so parsing
        // stops before any check runs.
        result = json.getInt("result");
        resInfo = json.getString("res_info");

        if (result != 0) {
            return false;
        }

        JSONObject tmpObj = json.optJSONObject("result_rows");
        if (tmpObj == null) {
            resInfo = "have no result_rows";
            return false;
        }
        // A missing ret_code reads as -1. On a fresh bean, result_rows {} gives false with resInfo
        // "ret_code = -1", and ret_code 0 without request_time gives "ret_code = 0".
        int retCode = tmpObj.optInt("ret_code", -1);
        if (retCode == 0) {
            requestTime = tmpObj.optString("request_time");
        }
        if (TextUtils.isEmpty(requestTime)) {
            resInfo = "ret_code = " + retCode;
            return false;
        }
        return true;
    }
}
