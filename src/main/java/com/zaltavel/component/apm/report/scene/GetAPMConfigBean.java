/*
 * Turns the reply to the remote-config request into an APMConfig. parseData checks the result
 * code, unwraps the config JSON that arrives as a string under result_rows.value, and then fills
 * one APMConfig section for each known key. Sections whose key is absent keep APMConfig's
 * defaults. Module switches go through isEnable, which applies a version blacklist, and the log
 * level goes through getLogLevel, which can override it for a listed uid or device id. Only a
 * fully parsed reply is saved as APMConfig.txt and returns true.
 */
package com.zaltavel.component.apm.report.scene;

import com.zaltavel.component.tools.DeviceUtil;
import android.text.TextUtils;

import com.zaltavel.component.apm.APM;
import com.zaltavel.component.apm.common.net.APMBaseCompatibleResultData;
import com.zaltavel.component.apm.common.utils.FileUtils;
import com.zaltavel.component.apm.config.APMConfig;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetAPMConfigBean extends APMBaseCompatibleResultData {

    @SuppressWarnings("CanBeFinal")
    public APMConfig mAPMConfig;

    public GetAPMConfigBean() {
        mAPMConfig = new APMConfig();
    }

    @Override
    public boolean parseData(JSONObject response) throws Exception {
        // getInt and getString throw JSONException when result or res_info is missing, and the
        // exception leaves parseData through its throws clause.
        result = response.getInt("result");
        resInfo = response.getString("res_info");

        if (result != 0) {
            return false;
        }

        JSONObject resultRows = response.optJSONObject("result_rows");
        if (resultRows == null) {
            return false;
        }
        // The config is a JSON object encoded as a string, not a nested object; a missing or
        // malformed value leaves jsonObject null and the method returns false.
        String value = resultRows.optString("value");
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(value);
        } catch (Throwable e) {
            // ignore
        }
        if (jsonObject == null) {
            return false;
        }

        JSONObject anr = jsonObject.optJSONObject("anr_collection");
        if (anr != null) {
            // A missing key yields 5 * 1000, and only positive numbers are stored, so a threshold
            // of 0 or -3 leaves the current value in place.
            int threshold = anr.optInt("threshold", 5 * 1000);
            if (threshold > 0) {
                mAPMConfig.anr.threshold = threshold;
            }
            mAPMConfig.anr.enable = isEnable(anr);
        }

        JSONObject block = jsonObject.optJSONObject("block_collection");
        if (block != null) {
            int threshold = block.optInt("threshold", 5 * 1000);
            int sample = block.optInt("sample_interval", 300);
            if (threshold > 0) {
                mAPMConfig.block.threshold = threshold;
            }
            if (sample > 0) {
                mAPMConfig.block.sampleInterval = sample;
            }
            mAPMConfig.block.enable = isEnable(block);
            // Trace reporting must be exactly 1 to turn on; for block it defaults off, while crash
            // below defaults it on.
            mAPMConfig.block.enableReportTrace = 1 == block.optInt("enable_report_trace", 0);
        }

        JSONObject crash = jsonObject.optJSONObject("crash_collection");
        if (crash != null) {
            mAPMConfig.crash.enable = isEnable(crash);
            mAPMConfig.crash.enableReportTrace = 1 == crash.optInt("enable_report_trace", 1);
        }

        JSONObject network = jsonObject.optJSONObject("network_collection");
        if (network != null) {
            int sample = network.optInt("sample", 10);
            if (sample > 0) {
                mAPMConfig.network.sample = sample;
            }
            mAPMConfig.network.enable = isEnable(network);
        }

        JSONObject networkReport = jsonObject.optJSONObject("network_report");
        if (networkReport != null) {
            // Unlike the other numbers in this section, strategy_type is stored without a
            // positivity check, defaulting to 1.
            mAPMConfig.report.strategyType = networkReport.optInt("strategy_type", 1);
            int accumulation = networkReport.optInt("accumulation", 60);
            if (accumulation > 0) {
                mAPMConfig.report.accumulation = accumulation;
            }
            int interval = networkReport.optInt("interval", 2 * 60);
            if (interval > 0) {
                mAPMConfig.report.interval = interval;
            }
        }

        JSONObject error = jsonObject.optJSONObject("error");
        if (error != null) {
            mAPMConfig.error.enable = isEnable(error);
        }

        JSONObject pageDwell = jsonObject.optJSONObject("page_dwell");
        if (pageDwell != null) {
            mAPMConfig.pageDwell.enable = isEnable(pageDwell);
            int sample = pageDwell.optInt("sample", 10);
            if (sample > 0) {
                mAPMConfig.pageDwell.sample = sample;
            }
        }

        JSONObject pageView = jsonObject.optJSONObject("page_view");
        if (pageView != null) {
            mAPMConfig.pageView.enable = isEnable(pageView);
        }

        JSONObject wxPageLoad = jsonObject.optJSONObject("wx_page_load");
        if (wxPageLoad != null) {
            mAPMConfig.wxPageLoad.enable = isEnable(wxPageLoad);
        }

        JSONObject h5Page = jsonObject.optJSONObject("h5_page");
        if (h5Page != null) {
            mAPMConfig.h5Page.enable = isEnable(h5Page);
            mAPMConfig.h5Page.jsName = h5Page.optString("js_name");
            mAPMConfig.h5Page.monitorJsUrl = h5Page.optString("monitor_js_url");
            // A missing or zero sample falls back to 10, and any other value, negative included,
            // is stored as is.
            mAPMConfig.h5Page.sample = (0 != h5Page.optInt("sample")) ? h5Page.optInt("sample") : 10;
        }

        JSONObject logJson = jsonObject.optJSONObject("log");
        if (logJson != null) {
            mAPMConfig.log.enable = isEnable(logJson);
            mAPMConfig.log.level = getLogLevel(logJson);
        }

        JSONObject bodySizeJson = jsonObject.optJSONObject("body_size");
        if (bodySizeJson != null) {
            mAPMConfig.bodySize.enable = isEnable(bodySizeJson);
            // Defaults to 153600; ReportScene compares this against the length of its encoded
            // request body.
            mAPMConfig.bodySize.maxSize = bodySizeJson.optLong("max_size", 150 * 1024);
        }

        // Store config file
        FileUtils.saveFile(APM.getContext(), "APMConfig.txt", response.toString());

        return true;
    }

    /**
     * Starts from the level key, default 4, and returns it unchanged when both uid and device id
     * are empty or when there is no specialUser array. Otherwise the first entry whose uid equals
     * the current uid, or whose mac_id equals the device id, supplies its level, so level 4 with
     * entry {uid:"u1", level:2} and current uid u1 gives 2. Within each entry the uid is tested
     * first.
     */
    private int getLogLevel(JSONObject log) {
        int level = log.optInt("level", 4);

        String uid = APM.getUid();
        String deviceId = DeviceUtil.getDeviceId(APM.getContext());

        boolean isUidEmpty = TextUtils.isEmpty(uid);
        boolean isDeviceIdEmpty = TextUtils.isEmpty(deviceId);
        if (isUidEmpty && isDeviceIdEmpty) {
            return level;
        }

        JSONArray specialUsers = log.optJSONArray("specialUser");
        if (specialUsers == null) {
            return level;
        }

        for (int k = 0; k < specialUsers.length(); k++) {
            JSONObject user = specialUsers.optJSONObject(k);
            if (!isUidEmpty && uid.equals(user.optString("uid"))) {
                level = user.optInt("level", level);
                break;
            }
            if (!isDeviceIdEmpty && deviceId.equals(user.optString("mac_id"))) {
                level = user.optInt("level", level);
                break;
            }
        }

        return level;
    }

    /**
     * A module counts as enabled only when enable equals 1 and the app version is not blacklisted.
     * The blacklist is skipped when the version is empty or "unknown". Otherwise it is matched as
     * a substring of the raw blacklist string, so "3.1,3.2" disables version 3.2.
     */
    private boolean isEnable(JSONObject moduleConfig) {
        if (moduleConfig == null) {
            return false;
        }
        String blacklist = moduleConfig.optString("blacklist");
        String version = APM.getAppVersion();
        if (!TextUtils.isEmpty(version) && !"unknown".equals(version)) {
            if (blacklist.contains(version)) {
                return false;
            }
        }
        return moduleConfig.optInt("enable", 0) == 1;
    }
}
