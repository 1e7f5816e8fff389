/*
 * Builds a category id and name from JSON. A missing or non-numeric categoryId becomes 0, and a
 * missing name becomes an empty string.
 */
package com.jalvivel.club.model.home.bean;

import com.jalvivel.club.common.tools.CommonUtils;

import org.json.JSONObject;

public final class HomeCategory {
    public int categoryId;
    public String categoryName;

    public HomeCategory(JSONObject object) {
        object = CommonUtils.nonNullJson(object);
        categoryId = object.optInt("categoryId");
        categoryName = object.optString("categoryName");
    }
}
