/*
 * Parses the getAppConfigInfo response and binds its new_app_config object to the router,
 * returning false for a non-zero result, missing result_rows or missing config, and otherwise
 * whatever bindRouterConfig returns, which is false before AppRouterManager.init.
 */
package com.zaltavel.component.approuter;

import android.text.TextUtils;

import com.zaltavel.component.baseinterface.net.BaseCompatibleResultData;

import org.json.JSONObject;

public class GetAppConfigResolver extends BaseCompatibleResultData {
    @Override
    public boolean parseData(JSONObject params) throws Exception {
        result = params.getInt("result");
        resInfo = params.getString("res_info");

        if (result != 0) {
            return false;
        }

        JSONObject rows = params.optJSONObject("result_rows");
        if (rows == null) {
            return false;
        }

        JSONObject appConfig = rows.optJSONObject("new_app_config");

        String data = appConfig != null ? appConfig.toString() : "";

        if (TextUtils.isEmpty(data)) {
            return false;
        }

        return AppRouterManager.bindRouterConfig(data);
    }
}
