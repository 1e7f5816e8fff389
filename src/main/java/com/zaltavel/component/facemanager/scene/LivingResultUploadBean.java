/*
 * Parses the reply to the liveness result upload: a nonzero result code returns false, and
 * otherwise it returns true, copying request_time when result_rows is present.
 */
package com.zaltavel.component.facemanager.scene;

import com.zaltavel.component.baseinterface.net.BaseCompatibleResultData;

import org.json.JSONException;
import org.json.JSONObject;

public class LivingResultUploadBean extends BaseCompatibleResultData {


    /**
     * Stays empty when result_rows or its request_time is missing.
     */
    public String requestTime ="";

    @Override
    public boolean parseData(JSONObject jsonObject) throws JSONException {
        result = jsonObject.getInt("result");
        resInfo = jsonObject.getString("res_info");
        if (result != 0) {
            return false;
        }
        JSONObject resultRows = jsonObject.optJSONObject("result_rows");
        if (resultRows != null) {
            requestTime = resultRows.optString("request_time");//请求的核身时间，可用来调试
        }
        return true;
    }
}
