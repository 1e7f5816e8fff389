/*
 * Parses a reply that holds an encrypted session id. It returns false when result is nonzero or
 * result_rows is missing, and otherwise stores encryptSessionId.
 */
package com.jalvivel.club.login.sms.request.result;

import com.zaltavel.component.baseinterface.net.BaseCompatibleResultData;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionIdResult extends BaseCompatibleResultData {

    public String mEncryptSessionId;

    @Override
    public boolean parseData(JSONObject response) throws JSONException {
        result = response.getInt("result");
        resInfo = response.getString("res_info");
        if (result != 0) {
            return false;
        }
        JSONObject jsonObject = response.optJSONObject("result_rows");
        if (jsonObject == null) {
            return false;
        }
        // optString gives an empty string when the key is absent, so a true return can come with
        // an empty id.
        mEncryptSessionId = jsonObject.optString("encryptSessionId");
        return true;
    }
}
