/*
 * Parses the check_login reply, pushes its two login flags into AccountManager and then notifies
 * listeners of the account change. A nonzero result or a missing result_rows returns false and
 * leaves the account state untouched.
 */
package com.jalvivel.club.login.sms.response;

import com.jalvivel.club.core.account.AccountManager;
import com.zaltavel.component.baseinterface.net.BaseCompatibleResultData;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginStatusResult extends BaseCompatibleResultData {

    public boolean isWXLogin;
    public boolean isUidLogin;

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
        // The keys are read with the satus spelling as written; a missing key reads as 0 and so
        // sets that flag to false.
        this.isWXLogin = jsonObject.optInt("wx_login_satus") == 1;
        isUidLogin = jsonObject.optInt("login_satus") == 1;
        AccountManager accountManager = AccountManager.getInstance();
        // Both setters run before the single notify, so listeners see both flags already updated.
        accountManager.setLogin(isUidLogin);
        accountManager.setWxLogin(isWXLogin);
        accountManager.notifyAccountStatusChanged();
        return true;
    }
}
