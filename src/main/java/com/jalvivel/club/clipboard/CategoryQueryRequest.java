/*
 * Requests the first-level categories for the category page from method category_query of scene
 * goods. Its result class turns result_rows into a title and a list of HomeCategory.
 */
package com.jalvivel.club.clipboard;

import com.zaltavel.component.baseinterface.net.BaseCompatibleResultData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.jalvivel.club.model.home.bean.HomeCategory;

/**
 * 查询分类页面的一级分类
 */
public final class CategoryQueryRequest extends LekaRequest {


    public CategoryQueryRequest() {
        super("route0010/leka", "goods", "category_query");
    }

    /**
     * 业务结果参数
     */
    public static class CategoryQueryResult extends BaseCompatibleResultData {
        /**
         * 分类列表标题
         */
        public String title;
        /**
         * 分类列表
         */
        public ArrayList<HomeCategory> list;

        @Override
        public boolean parseData(JSONObject jo) throws Exception {
            // A non-zero inherited result code means failure, so nothing is parsed.
            if (result != 0) {
                return false;
            }

            // optJSONObject yields null when result_rows is absent or not an object, and that case
            // also counts as failure.
            JSONObject resultRows = jo.optJSONObject("result_rows");
            if (resultRows == null) {
                return false;
            }
            title = resultRows.optString("title");
            JSONArray equityInfoList = resultRows.optJSONArray("categoryList");
            // list stays null when categoryList is missing or empty, so callers must null-check
            // it. Entries that are not objects are skipped, so three entries with one null give a
            // list of two.
            if (equityInfoList != null && equityInfoList.length() > 0) {
                int count = equityInfoList.length();
                list = new ArrayList<HomeCategory>(count);
                for (int i = 0; i < count; i++) {
                    JSONObject item = equityInfoList.optJSONObject(i);
                    if (item != null) {
                        list.add(new HomeCategory(item));
                    }
                }
            }
            return true;
        }
    }


}
