/*
 * Calls the same user info endpoint as UserInfoRequest, but reads a few fields by hand. A
 * successful parse also stores the parsed UserInfo in AccountManager.
 */
package com.jalvivel.club.clipboard;

import com.jalvivel.club.core.account.AccountManager;
import com.jalvivel.club.core.account.UserInfo;
import com.zaltavel.component.baseinterface.net.BaseCompatibleResultData;

import org.json.JSONObject;

/**
 * 获取用户头像、昵称等信息
 */
public class UserProfileRequest extends LekaRequest {
    public UserProfileRequest() {
        super("route0010/leka", "user", "info");
    }

    /**
     * 业务结果参数
     */
    public static class UserProfileResult extends BaseCompatibleResultData {

        public String userIconUrl;
        public String userName;
        public int sex;
        public int starPoint;
        public int userLevel;

        @Override
        public boolean parseData(JSONObject object) throws Exception {
            if (result != 0) {
                return false;
            }

            JSONObject resultRows = object.optJSONObject("result_rows");
            if (resultRows == null) {
                return false;
            }
            // Missing numeric fields read as 0 through optInt, so a missing level or point value
            // looks like zero.
            userIconUrl = resultRows.optString("icon");
            userName = resultRows.optString("nickname");
            sex = resultRows.optInt("sex");
            starPoint = resultRows.optInt("point");
            userLevel = resultRows.optInt("level");
            // Parsing has a side effect: each successful parse replaces the saved user info
            // through AccountManager.saveUserInfo, so whoever parses this response updates the
            // stored account.
            UserInfo mUserInfo = UserInfo.fromJson(resultRows);
            AccountManager.getInstance().saveUserInfo(mUserInfo);
            return true;
        }
    }
}
