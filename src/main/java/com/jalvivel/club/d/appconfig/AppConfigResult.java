/*
 * Parses a configuration response and hands the routing config inside it to AppRouterManager. The
 * status code and message are read first, and only a zero result with a result_rows object goes
 * on. The type field picks which nested object is turned back into a JSON string, and that string
 * is bound to the router; weex pre-download starts only after a successful bind.
 */
package com.jalvivel.club.d.appconfig;

import android.text.TextUtils;

import com.zaltavel.component.approuter.AppRouterManager;
import com.zaltavel.component.baseinterface.net.BaseCompatibleResultData;
import com.zaltavel.component.weex.WeexLoadHelper;

import org.json.JSONObject;

/**
 * 解析App路由配置并绑定到路由
 */
public class AppConfigResult extends BaseCompatibleResultData {

    @Override
    public boolean parseData(JSONObject jsonObject) throws Exception {
        this.result = jsonObject.getInt("result");
        this.resInfo = jsonObject.getString("res_info");
        if (this.result != 0) {
            return false;
        }
        JSONObject resultRows = jsonObject.optJSONObject("result_rows");
        if (resultRows == null) {
            return false;
        }
        // A missing type counts as 2, so such responses are read from old_app_config.
        int type = resultRows.optInt("type", 2);
        String configAppData = "";
        if (type == 1) {
            //新结构
            AppRouterManager.createRouter();
            JSONObject configData = resultRows.optJSONObject("new_app_config");
            if (configData != null) {
                configAppData = configData.toString();
            }
        } else {
            //老结构，兼容
            AppRouterManager.createRouter();
            JSONObject configData = resultRows.optJSONObject("old_app_config");
            if (configData != null) {
                configAppData = configData.toString();
            }
        }
        // The string is still empty when the chosen nested object is absent, which makes the parse
        // fail.
        if (TextUtils.isEmpty(configAppData)) {
            return false;
        }
        boolean succeed = AppRouterManager.bindRouterConfig(configAppData);
        //weex预下载
        if (succeed && !isUseCache) {
            WeexLoadHelper.startPreDownload();
        }
        return succeed;
    }
}
