/*
 * Reply parser whose success means only that result equals 0; nothing under result_rows is read.
 */
package com.jalvivel.club.login.sms.request.result;

import com.zaltavel.component.baseinterface.net.BaseCompatibleResultData;

import org.json.JSONException;
import org.json.JSONObject;

public class SuccessResult extends BaseCompatibleResultData {

    /**
     * parseData only ever sets this to true, so an instance that is parsed again keeps an earlier
     * success.
     */
    public boolean isSuccess = false;

    @Override
    public boolean parseData(JSONObject object) throws JSONException {
        result = object.getInt("result");
        resInfo = object.getString("res_info");
        if (result == 0) {
            isSuccess = true;
        }
        return isSuccess;
    }
}
