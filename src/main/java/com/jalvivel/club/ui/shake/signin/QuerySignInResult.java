/*
 * Parses a response in which result and res_info must both be present, or JSONException is thrown.
 * Only result 0 with a result_rows object fills the fields and returns true. Missing row keys fall
 * back to 0 points, not signed in, an empty signTips, and a fixed default signedTips.
 */
package com.jalvivel.club.ui.shake.signin;

import com.zaltavel.component.baseinterface.net.BaseCompatibleResultData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询签到结果
 */

public class QuerySignInResult extends BaseCompatibleResultData {
    public int mUserPoints = 0;
    public boolean hasSignIn = false;
    public String signTips;
    public String signedTips;

    @Override
    public boolean parseData(JSONObject json) throws JSONException {
        result = json.getInt("result");
        resInfo = json.getString("res_info");
        switch (result) {
            case 0:
                JSONObject subJson = json.optJSONObject("result_rows");
                if (subJson == null) {
                    return false;
                }
                mUserPoints = subJson.optInt("totalPoint");
                hasSignIn = subJson.optInt("hasSignIn") == 1;
                signTips = subJson.optString("signTips");
                signedTips = subJson.optString("signedTips", "已签到");
                return true;
            default:
                return false;
        }
    }
}
