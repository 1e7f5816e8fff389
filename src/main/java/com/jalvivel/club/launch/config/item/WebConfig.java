/*
 * Parses the router's "web_config" item into two string lists, the JS API domain whitelist and the
 * open-URL configs, dropping empty entries. Each list stays null unless its JSON array is present
 * and non-empty, so readers must handle null. An array holding only empty strings yields an empty,
 * non-null list. Empty or unparsable arguments leave both lists null.
 */
package com.jalvivel.club.launch.config.item;

import android.text.TextUtils;

import com.zaltavel.component.approuter.AppRouterManager;
import com.zaltavel.component.basebizinterface.approuter.StaticItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("WeakerAccess")
public final class WebConfig {

    /**
     * js api的白名单
     */
    public ArrayList<String> jsApiDomainWhiteList;
    /**
     * Follows the same null rules as jsApiDomainWhiteList and is filled from the "openUrlConfigs"
     * array.
     */
    public ArrayList<String> openUrlConfigs;


    public WebConfig() {
        StaticItem webConfigItem = AppRouterManager.getStaticItemByKey("web_config");
        if (webConfigItem != null && !TextUtils.isEmpty(webConfigItem.mArguments)) {
            try {
                JSONObject temp = new JSONObject(webConfigItem.mArguments);

                // The key is spelled "jsAPIDomainWhiteList", with different capitalization from
                // the field.
                JSONArray jsApiDomainWhiteListArray = temp.optJSONArray("jsAPIDomainWhiteList");
                if (jsApiDomainWhiteListArray != null) {
                    int len = jsApiDomainWhiteListArray.length();
                    if (len > 0) {
                        // Sized to the array length only as an upper bound, since empty entries
                        // are skipped.
                        jsApiDomainWhiteList = new ArrayList<>(len);
                        String domain;
                        for (int i = 0; i < len; i++) {
                            domain = jsApiDomainWhiteListArray.optString(i);
                            if (!TextUtils.isEmpty(domain)) {
                                jsApiDomainWhiteList.add(domain);
                            }
                        }
                    }
                }
                JSONArray openUrlConfigsArray = temp.optJSONArray("openUrlConfigs");
                if (openUrlConfigsArray != null) {
                    int len2 = openUrlConfigsArray.length();
                    if (len2 > 0) {
                        openUrlConfigs = new ArrayList<>(len2);
                        String url;
                        for (int i = 0; i < len2; i++) {
                            url = openUrlConfigsArray.optString(i);
                            if (!TextUtils.isEmpty(url)) {
                                openUrlConfigs.add(url);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
