/*
 * Parses the server response that carries the report strategy, turning each entry of
 * log_report_strategy_list into a BRLConfigItem stored in mConfigMap under its log type. parseData
 * checks the result code and the nested objects first, and only then replaces the map. Each entry
 * is checked against its version black list by isInBlackList, which compares it with the app
 * version from BRLPublicAttr.
 */
package com.zaltavel.component.basereportlib.net.strategy;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.zaltavel.component.basereportlib.net.BRLBaseCompatibleResultData;
import com.zaltavel.component.basereportlib.net.publicattr.BRLPublicAttr;
import com.zaltavel.component.basereportlib.utils.BRLLogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BRLConfigResolverBean extends BRLBaseCompatibleResultData {


    /**
     * Null until a parse reaches the strategy list; early false returns keep whatever map an
     * earlier parse built.
     */
    public Map<Integer, BRLConfigItem> mConfigMap;

    private boolean isInBlackList(int type, JSONArray blackArray) {
        if (blackArray == null || blackArray.length() == 0) {
            return false;
        }
        String curVersion = BRLPublicAttr.getInstance().getAppVersion();
        // An empty or "unknown" app version never matches, so the entry is then treated as not
        // black-listed.
        if (!TextUtils.isEmpty(curVersion) && !"unknown".equals(curVersion)) {
            for (int index = 0; index < blackArray.length(); ++index) {
                Object item = null;
                try {
                    item = blackArray.get(index);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Only string elements are compared, by exact equality; an element that fails to
                // read stays null and is skipped.
                if (item instanceof String && curVersion.equals(item)) {
                    BRLLogUtils.logE("STRATEGY_UPDATE type:" + type + " is in black list");
                    return true;
                }
            }

        }
        return false;
    }

    @Override
    @SuppressLint("UseSparseArrays")
    public boolean parseData(JSONObject data) throws Exception {
        if (data == null) return false;
        // getInt and getString throw when the field is missing or not convertible, so an
        // incomplete response raises an exception instead of returning false.
        result = data.getInt("result");
        resInfo = data.getString("res_info");
        //result != 0结束
        if (result != 0) {
            return false;
        }

        JSONObject resultRows = data.optJSONObject("result_rows");
        if (resultRows == null) return false;
        JSONArray configList = resultRows.optJSONArray("log_report_strategy_list");
        if (configList == null)
            return false;
        mConfigMap = new HashMap<>();
        BRLConfigItem item;
        for (int index = 0; index < configList.length(); ++index) {
            JSONObject strategy = configList.getJSONObject(index);
            if (strategy != null) {
                item = new BRLConfigItem();
                item.type = strategy.optInt("log_type");
                // A black-listed type keeps default values apart from isReport false; threshold
                // and extend_info are not read for it.
                if (isInBlackList(item.type, strategy.optJSONArray("black_list"))) {
                    //黑名单 直接全部关闭
                    item.isReport = false;
                } else {
                    item.isReport = strategy.optInt("report_enable") == 1;
                    // Defaults to 0 when absent and is capped at 200, e.g. 500 becomes 200 while
                    // 150 stays 150.
                    int hold = strategy.optInt("threshold");
                    if (hold > 200) hold = 200;
                    item.maxHold = hold;
                    item.extendInfo = strategy.optJSONObject("extend_info");
                }
                // Entries with the same log_type overwrite each other, so the last one in the list
                // wins.
                mConfigMap.put(item.type, item);
            }
        }
        return true;
    }
}
