/*
 * Reads a title, picture address and detail address from a JSON object. A missing key yields an
 * empty string rather than null, because org.json optString falls back to "".
 */
package com.jalvivel.club.model.home.bean;

import com.jalvivel.club.common.tools.CommonUtils;

import org.json.JSONObject;

public final class BaseInfo {
    public String picUrl;
    public String title;
    public String detailUrl;

    public BaseInfo(JSONObject object) {
        object = CommonUtils.nonNullJson(object);
        title = object.optString("title");
        picUrl = object.optString("picUrl");
        detailUrl = object.optString("detailUrl");
    }
}
