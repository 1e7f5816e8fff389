/*
 * Parses the user-info reply into egg count, nickname and icon when the result code is 0; any
 * other code returns false and leaves those fields unset.
 */
package com.jalvivel.club.ui.shake.play;

import com.zaltavel.component.baseinterface.net.BaseCompatibleResultData;

import org.json.JSONObject;

public class UserInfoResult extends BaseCompatibleResultData {
    public long eggsCount;
    public String nickName;
    public String icon;

    @Override
    public boolean parseData(JSONObject rootObject) throws Exception {
        result = rootObject.getInt("result");
        resInfo = rootObject.getString("res_info");
        // A missing result or res_info throws before the code is checked; inside result_rows,
        // absent fields fall back to optLong and optString defaults.
        if (result == 0) {
            JSONObject rows = rootObject.getJSONObject("result_rows");
            eggsCount = rows.optLong("points");
            nickName = rows.optString("nickname");
            icon = rows.optString("icon");
        } else {
            return false;
        }
        return true;
    }
}
