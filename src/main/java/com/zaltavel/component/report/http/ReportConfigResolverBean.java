/*
 * Turns the report-configuration response into a map of per-category settings, keyed by category
 * type. It first checks the status code, then walks result_rows.category_list. Each entry becomes
 * a ReportConfigItem whose interval is converted to milliseconds, or to -1 for report-once.
 */
package com.zaltavel.component.report.http;

import android.annotation.SuppressLint;

import com.zaltavel.component.baseinterface.net.BaseCompatibleResultData;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReportConfigResolverBean extends BaseCompatibleResultData {

    /**
     * Stays unassigned until a response with result 0 and a category_list arrives. A later
     * successful parse replaces it with a new map.
     */
    public Map<Integer, ReportConfigItem> mConfigMap;

    @SuppressLint("UseSparseArrays")
    @Override
    public boolean parseData(JSONObject json) throws Exception {
        // getInt and getString throw when result or res_info is missing, so a malformed response
        // fails before anything else is read.
        this.result = json.getInt("result");
        this.resInfo = json.getString("res_info");
        if (this.result != 0) {
            return false;
        }
        JSONObject rowJson = json.optJSONObject("result_rows");
        if (rowJson == null) {
            return false;
        }
        JSONArray categoryList = rowJson.optJSONArray("category_list");
        if (categoryList == null) {
            return false;
        }
        mConfigMap = new HashMap<>();
        for (int index = 0; index < categoryList.length(); index++) {
            JSONObject json1 = categoryList.getJSONObject(index);
            if (json1 != null) {
                ReportConfigItem item = new ReportConfigItem();
                item.type = json1.optInt("type");
                // Only a flag of exactly 1 enables reporting. A missing flag reads as 0 and
                // disables it.
                item.isReport = json1.optInt("flag") == 1;
                item.maxCount = json1.optInt("max_cnt");
                int timeType = json1.optInt("interval_type");
                int timeOrigin = json1.optInt("interval_value");
                //1：只允许上报一次；
                //2：允许多次上报，单位秒；
                //3：允许多次上报，单位天；
                //实际取值为-1或毫秒值
                if (timeType == 1) {
                    item.interval = -1;
                } else if (timeType == 2) {
                    // For example, 30 seconds gives 30 * 1000 = 30000 ms.
                    item.interval = (long) timeOrigin * 1000;
                } else if (timeType == 3) {
                    // The long cast comes before the multiplications so they run in long
                    // arithmetic. For example, 7 days gives 7 * 86400000 = 604800000 ms. In int
                    // arithmetic, 25 or more days would overflow.
                    item.interval = (long) timeOrigin * 24 * 60 * 60 * 1000;
                } else {
                    // An unknown or missing interval_type, which reads as 0, drops the entry
                    // entirely.
                    continue;
                }
                // If two entries share a type, the later one overwrites the earlier one.
                mConfigMap.put(item.type, item);
            }
        }
        return true;
    }
}
