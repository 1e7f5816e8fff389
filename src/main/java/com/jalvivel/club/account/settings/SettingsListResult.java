/*
 * Turns the settings-list response into SettingItem objects. Entries flagged "is_hidden_in_review"
 * are dropped while the review shield config is on. Each kept item's key is also added to a
 * parallel JSON array, in the same order.
 */
package com.jalvivel.club.account.settings;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.jalvivel.club.config.ConfigFactory;
import com.zaltavel.component.baseinterface.net.BaseCompatibleResultData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置项接口
 */
public class SettingsListResult extends BaseCompatibleResultData {
    /**
     * Kept in step with mRedPointArray: element i of each comes from the same entry.
     */
    public ArrayList<SettingItem> mSettingPrivateList = new ArrayList<>();
    public JsonArray mRedPointArray = new JsonArray();

    @Override
    public boolean parseData(JSONObject json) throws JSONException {
        // getInt and getString throw JSONException when "result" or "res_info" is missing, so the
        // parse fails before any item is read.
        result = json.getInt("result");
        resInfo = json.getString("res_info");
        if (result != 0) return false;
        JSONObject rows = json.optJSONObject("result_rows");
        if (rows == null) return false;
        JSONArray jsonArray = rows.optJSONArray("list");
        // Read once per parse, so every entry in this response is filtered against the same shield
        // state.
        boolean isHidden = ConfigFactory.reviewShieldConfig().reviewShielded;
        if (jsonArray != null) {
            int len = jsonArray.length();
            for (int i = 0; i < len; i++) {
                // Each non-skipped entry is read with opt methods, so a missing field becomes an
                // empty string or 0 rather than an error.
                JSONObject jo = jsonArray.optJSONObject(i);
                // 屏蔽以下菜单
                if (isHidden && jo.optBoolean("is_hidden_in_review")) {
                    continue;
                }
                SettingItem settingItem = new SettingItem();
                settingItem.url = jo.optString("link");
                settingItem.key = jo.optString("id");
                settingItem.title = jo.optString("main_title");
                settingItem.subTitle = jo.optString("sub_title");
                settingItem.subTitleColor = jo.optString("sub_title_color");
                // Only the value 1 means login is needed. A missing "check_login" reads as 0,
                // which gives false.
                settingItem.needLogin = jo.optInt("check_login") == 1;
                // A non-empty link always shows the indicator. An empty link shows it only for the
                // ids about_us, update and clear_cache. For example, id "clear_cache" with link ""
                // gives true, while id "faq" with link "" gives false.
                if (TextUtils.isEmpty(settingItem.url)) {
                    if (settingItem.key.equals("about_us") || settingItem.key.equals("update") || settingItem.key.equals
                            ("clear_cache")) {
                        // link 空且id为特定类型就添加跳转到客户端类型, 否则为无跳转类型菜单项
                        settingItem.showIndicator = true;
                    } else {
                        settingItem.showIndicator = false;
                    }
                } else {
                    settingItem.showIndicator = true;
                }
                mSettingPrivateList.add(settingItem);
                // The key is added for every kept item, even when it is an empty string.
                mRedPointArray.add(settingItem.key);
            }
        }
        // An absent "list" still counts as success, with both collections left empty.
        return true;
    }
}
