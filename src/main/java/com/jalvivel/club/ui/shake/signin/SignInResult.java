/*
 * Parses a sign-in response in which result and res_info are required; only result 0 with a
 * result_rows object fills the fields and returns true. isSuccess is true only when errorCode is
 * present and equals 0, since a missing code reads as -1. Missing point counts become 0, and a
 * missing errorMsg becomes an empty string.
 */
package com.jalvivel.club.ui.shake.signin;

import com.zaltavel.component.baseinterface.net.BaseCompatibleResultData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 立即签到返回结果
 */

public class SignInResult extends BaseCompatibleResultData {
    public int totalPoints = 0;
    public int rewardPoint = 0;
    public boolean isSuccess;
    public String mErrorMsg;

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
                isSuccess = subJson.optInt("errorCode", -1) == 0;
                mErrorMsg = subJson.optString("errorMsg");
                totalPoints = subJson.optInt("totalPoint");
                rewardPoint = subJson.optInt("rewardPoint");
                return true;
            default:
                return false;
        }
    }
}
