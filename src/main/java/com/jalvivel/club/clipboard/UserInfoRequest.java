/*
 * Fetches user info from method info of scene user and maps result_rows into a UserBean with Gson.
 * UserProfileRequest calls the same endpoint but parses it differently.
 */
package com.jalvivel.club.clipboard;

import com.jalvivel.club.common.tools.GsonUtil;
import com.jalvivel.club.core.account.UserBean;
import com.zaltavel.component.baseinterface.net.BaseCompatibleResultData;

import org.json.JSONObject;

public class UserInfoRequest extends LekaRequest {
    public UserInfoRequest() {
        super("route0010/leka", "user", "info");
    }

    /**
     * 业务结果参数
     */
    public static class UserInfoResult extends BaseCompatibleResultData {

        /**
         * Null until a response with a zero result code and present result_rows is parsed.
         */
        private UserBean userBean;

        public UserBean getUserBean() {
            return userBean;
        }

        @Override
        public boolean parseData(JSONObject object) throws Exception {
            if (result != 0) {
                return false;
            }

            JSONObject resultRows = object.optJSONObject("result_rows");
            if (resultRows == null) {
                return false;
            }
            userBean = GsonUtil.fromJsonClass(resultRows.toString(), UserBean.class);

            return true;
        }
    }
}
