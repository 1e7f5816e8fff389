/*
 * Collects channel and device identifiers for requests. buildAgentJson turns the app's channel
 * name into a numeric code through ChannelCodeMap, adds a fixed source value, adds any non-empty
 * AppInfo values under their own keys, and returns the JSON text. getDeviceParams returns a device
 * token and a device unique code as a map, and getChannelCode returns the mapped channel code on
 * its own.
 */
package com.jalvivel.club.common.tools.agent;

import android.text.TextUtils;

import com.jalvivel.club.appinfo.AppInfo;
import com.jalvivel.club.startup2.ZenbedexManager;
import com.jalvivel.club.common.base.BaseApp;
import com.jalvivel.club.core.statistics.error.ErrorReportHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class AgentParams {

    /**
     * Filled once when the class loads; a channel name that is not in the table looks up as null.
     */
    private static final HashMap<String, String> CHANNEL_MAP = new ChannelCodeMap();

    public static String buildAgentJson() {
        JSONObject json = new JSONObject();
        try {
            // JSONObject.put with a null value removes the key, so an unknown channel name leaves
            // "agent" out instead of failing.
            json.put("agent", CHANNEL_MAP.get(BaseApp.getInstance().getChannelName()));
            json.put("agent_source", "2000003");

            // 渠道邀请码
            if (!TextUtils.isEmpty(AppInfo.getInstance().getNickname())) {
                // Each AppInfo value is added only when it is non-empty, so a missing value leaves
                // its key out rather than writing an empty string.
                json.put("inviteUid", AppInfo.getInstance().getNickname());
            }
            if (!TextUtils.isEmpty(AppInfo.getInstance().getPhone())) {
                json.put("invitationCode", AppInfo.getInstance().getPhone());
            }
            if (!TextUtils.isEmpty(AppInfo.getInstance().getDeviceId())) {
                json.put("activityCode", AppInfo.getInstance().getDeviceId());
            }
            if (!TextUtils.isEmpty(AppInfo.getInstance().getUserId())) {
                json.put("enterCode", AppInfo.getInstance().getUserId());
            }
            if (!TextUtils.isEmpty(AppInfo.getInstance().getUserName())) {
                json.put("exportCode", AppInfo.getInstance().getUserName());
            }
            json.put("marketCode", BaseApp.getInstance().getChannel());
            return json.toString();
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        return "";
    }

    public static Map<String, String> getDeviceParams() {
        Map<String, String> params = new HashMap<>();

        // Stays empty if the token lookup throws; that failure is reported under code 90009000,
        // and "_TDT" is still put into the map.
        String tdtoken = "";
        try {
            tdtoken = ZenbedexManager.getInstance().getDeviceToken(BaseApp.getInstance().getApplication());
        } catch (Exception exp) {
            ErrorReportHelper.reportThrowable(90009000, exp, 0);
        }
        params.put("_TDT", tdtoken);

        String sutc = BaseApp.getInstance().getDeviceUniqueCode();
        params.put("_SUTC", sutc);

        return params;
    }

    public static String getChannelCode() {
        return CHANNEL_MAP.get(BaseApp.getInstance().getChannelName());
    }
}
