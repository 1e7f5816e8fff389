/*
 * Parses an SMS verification reply into isSuccess and isBind, each true only when its result_rows
 * field equals 1. A nonzero result or missing rows returns false and leaves both flags false on a
 * fresh instance.
 */
package com.jalvivel.club.login.sms.response;

import com.zaltavel.component.baseinterface.net.BaseCompatibleResultData;

import org.json.JSONException;
import org.json.JSONObject;

public class SmsVerifyResult extends BaseCompatibleResultData {

    public boolean isSuccess = false;

    public boolean isBind = false;

    @Override
    public boolean parseData(JSONObject object) throws JSONException {
        result = object.getInt("result");
        resInfo = object.getString("res_info");
        if (result != 0) {
            return false;
        }
        JSONObject jsonObject = object.optJSONObject("result_rows");
        if (jsonObject == null) {
            return false;
        }
        isSuccess = jsonObject.optInt("success") == 1;
        isBind = jsonObject.optInt("is_bind") == 1;

        return true;
    }
}
