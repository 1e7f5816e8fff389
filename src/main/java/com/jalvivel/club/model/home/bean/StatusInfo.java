/*
 * Reads two integer status codes from JSON. A missing or non-numeric value becomes 0, so a 0
 * cannot be told apart from absence.
 */
package com.jalvivel.club.model.home.bean;

import com.jalvivel.club.common.tools.CommonUtils;

import org.json.JSONObject;

public final class StatusInfo {
    public int userStatus;
    public int itemStatus;

    public StatusInfo(JSONObject object) {
        object = CommonUtils.nonNullJson(object);
        userStatus = object.optInt("userStatus");
        itemStatus = object.optInt("itemStatus");
    }
}
