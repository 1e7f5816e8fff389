/*
 * Parses the splash configuration response into public fields: a show flag, jump URL, display
 * time, a delivery window converted to seconds, and the static and gif image URLs with the gif
 * size.
 */
package com.jalvivel.club.model.applauncher.bean;

import com.jalvivel.club.core.statistics.error.ErrorReportHelper;
import com.zaltavel.component.baseinterface.net.BaseCompatibleResultData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动页数据
 */

public class SplashConfigResult extends BaseCompatibleResultData {
    public boolean mShowFlag;
    public String mRelationUrl;
    public String mUrlAndroid;
    public String mUrlGifAndroid;
    public String mFlashTime;

    public long mGifSize = 0;
    public long mDeliveryTimeEnd = 0;
    public long mDeliveryTimeStart = 0;

    /**
     * optLong gives 0 for a missing or non-numeric key. The -1 result appears only when
     * NumberFormatException is caught and reported.
     */
    private long getNum(JSONObject object, String key) {
        long num = -1;
        try {
            num = object.optLong(key);
        } catch (NumberFormatException e) {
            ErrorReportHelper.reportThrowable(90006000, e, 0);
        }
        return num;
    }

    @Override
    public boolean parseData(JSONObject json) throws JSONException {
        // getString and getInt throw JSONException if these keys are missing.
        resInfo = json.getString("res_info");
        result = json.getInt("result");
        if (result != 0) {
            return false;
        }
        JSONObject jb = json.optJSONObject("result_rows");
        if(jb == null) {
            return false;
        }
        mShowFlag = jb.optBoolean("showFlag");
        mRelationUrl = jb.optString("jumpUrl");
        mFlashTime = jb.optString("showTime");

        // Milliseconds are converted to whole seconds by integer division, for example 1,500,999
        // becomes 1,500. A missing key yields 0.
        mDeliveryTimeEnd = getNum(jb, "endTime") / 1000;
        mDeliveryTimeStart = getNum(jb, "startTime") / 1000;
        // Without "startPicUrl" both URLs stay null and mGifSize stays 0.
        JSONObject picObject = jb.optJSONObject("startPicUrl");
        if (picObject != null) {
            mUrlGifAndroid = picObject.optString("android_gif_url");
            mUrlAndroid = picObject.optString("android_static_url");
            mGifSize = getNum(picObject, "gif_size");
        }
        return true;
    }
}
