/*
 * Parses a reply that carries a url under result_rows, returning false on a nonzero result or
 * missing rows.
 */
package com.jalvivel.club.login.sms.request.result;

import com.zaltavel.component.baseinterface.net.BaseCompatibleResultData;

import org.json.JSONException;
import org.json.JSONObject;

public class UrlResult extends BaseCompatibleResultData {

    public boolean isSuccess = false;

    /**
     * Stays empty when parseData returns early; optString also gives an empty string when url is
     * absent.
     */
    public String url = "";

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
        url = jsonObject.optString("url");
        return true;
    }
}
