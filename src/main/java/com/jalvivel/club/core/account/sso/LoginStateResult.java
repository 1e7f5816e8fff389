/*
 * Parses the sso answer only when the base class's result code is 0 and a result_rows object is
 * present; if either check fails it returns false and leaves both fields untouched.
 */
package com.jalvivel.club.core.account.sso;

import com.zaltavel.component.baseinterface.net.BaseCompatibleResultData;

import org.json.JSONObject;

/**
 * The single sign-on state: flag 20 logged in, 0 logged out, any other value logged in elsewhere,
 * with the session to copy in encryptSessionId.
 */
public class LoginStateResult extends BaseCompatibleResultData {

    public int flag;
    public String encryptSessionId;

    @Override
    public boolean parseData(JSONObject object) throws Exception {
        if (result != 0) {
            return false;
        }
        JSONObject resultRows = object.optJSONObject("result_rows");
        if (resultRows == null) {
            return false;
        }
        // optInt yields 0 and optString yields an empty string when a key is absent.
        flag = resultRows.optInt("flag");
        encryptSessionId = resultRows.optString("encrypt_session_id");
        return true;
    }
}
