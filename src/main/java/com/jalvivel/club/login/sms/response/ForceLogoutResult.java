/*
 * Reply parser that watches for result code 10200008. On that code it clears the local login and
 * wx login flags and tells listeners that the account status changed.
 */
package com.jalvivel.club.login.sms.response;

import com.jalvivel.club.core.account.AccountManager;
import com.zaltavel.component.baseinterface.net.BaseCompatibleResultData;

import org.json.JSONException;
import org.json.JSONObject;

public class ForceLogoutResult extends BaseCompatibleResultData {

    @Override
    public boolean parseData(JSONObject object) throws JSONException {
        result = object.getInt("result");
        resInfo = object.getString("res_info");
        if (result == 10200008) {
            // 清除本地登录状态
            AccountManager accountManager = AccountManager.getInstance();
            accountManager.setLogin(false);
            accountManager.setWxLogin(false);
            accountManager.notifyAccountStatusChanged();
        }
        // Returns true for every code, both the forced-logout one and any other value, once result
        // and res_info are present.
        return true;
    }
}
