/*
 * Lists sidebar entries from method list of scene sidebar. result_rows.sidebar is an array of
 * groups, each an array of entry objects. parseData turns each entry into a RedPointBean, puts the
 * first group's entries in mNetList and the rest in mScanList, and records each entry's key in
 * mRedPointArray in reading order.
 */
package com.jalvivel.club.clipboard;

import com.google.gson.JsonArray;
import com.jalvivel.club.model.requestbody.bean.RedPointBean;
import com.zaltavel.component.baseinterface.net.BaseCompatibleResultData;
import com.zaltavel.component.tools.Util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SidebarRequest extends LekaRequest {
    public SidebarRequest() {
        super("route0010/leka", "sidebar", "list");
    }

    /**
     * 业务结果参数
     */
    public static class SidebarResult extends BaseCompatibleResultData {

        /**
         * The lists start empty rather than null, so callers can iterate them even when parsing
         * fails or sidebar is absent.
         */
        public ArrayList<RedPointBean> mNetList = new ArrayList<>();

        public ArrayList<RedPointBean> mScanList = new ArrayList<>();
        public String title;
        public JsonArray mRedPointArray = new JsonArray();

        @Override
        public boolean parseData(JSONObject jo) throws Exception {
            if (result != 0) {
                return false;
            }

            JSONObject resultRows = jo.optJSONObject("result_rows");
            if (resultRows == null) {
                return false;
            }

            JSONArray sidebar = resultRows.optJSONArray("sidebar");
            if (sidebar != null && sidebar.length() > 0) {
                int sideLength = sidebar.length();
                for (int s = 0; s < sideLength; s++) {
                    // optJSONArray gives null for a group that is not an array. Such groups, and
                    // groups Util.isEmpty reports empty, are skipped, but s still advances. So an
                    // empty first group leaves mNetList empty and sends the second group to
                    // mScanList.
                    JSONArray snArray = sidebar.optJSONArray(s);
                    if (!Util.isEmpty(snArray)) {
                        for (int i = 0; i < snArray.length(); i++) {
                            JSONObject jsonObject = snArray.optJSONObject(i);
                            RedPointBean net = new RedPointBean();
                            // Entries that are not objects are dropped and add nothing to
                            // mRedPointArray or either list.
                            if (jsonObject != null) {
                                net.subtitle = jsonObject.optString("mainTitle");
                                net.linkUrl = jsonObject.optString("icon");
                                net.imageUrl = jsonObject.optString("link");
                                net.title = jsonObject.optString("key");

                                // selected is true only when needLogin is 1; a missing key reads
                                // as 0.
                                net.selected = jsonObject.optInt("needLogin") == 1;
                                mRedPointArray.add(net.title);
                                // 第一组放入 mNetList, 其余放入 mScanList
                                if (s == 0) {
                                    mNetList.add(net);
                                } else {
                                    mScanList.add(net);
                                }
                            }
                        }
                    }
                }
            }
            return true;
        }
    }
}
