/*
 * Parses whether the account is bound: isBind is true only when result is 0 and result_rows.bind
 * equals 1.
 */
package com.jalvivel.club.login.sms.response;

import com.zaltavel.component.baseinterface.net.BaseCompatibleResultData;

import org.json.JSONException;
import org.json.JSONObject;

public class BindStatusResult extends BaseCompatibleResultData {

    public boolean isBind = false;

    @Override
    public boolean parseData(JSONObject object) throws JSONException {
        result = object.getInt("result");
        resInfo = object.getString("res_info");
        // On a nonzero result or missing rows, isBind keeps its earlier value, which is false for
        // a fresh instance.
        if (result != 0) {
            return false;
        }
        JSONObject jsonObject = object.optJSONObject("result_rows");
        if (jsonObject == null) {
            return false;
        }
        isBind = jsonObject.optInt("bind") == 1;
        return true;
    }
}
