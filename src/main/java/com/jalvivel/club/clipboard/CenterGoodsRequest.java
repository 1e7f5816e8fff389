/*
 * Pages goods for one category through method center_query of scene goods. The request carries the
 * paging offset, the number already pulled and categoryId. The result returns the goods plus the
 * offset and pulled count to use for the next page.
 */
package com.jalvivel.club.clipboard;

import com.zaltavel.component.baseinterface.net.BaseCompatibleResultData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.jalvivel.club.model.home.bean.PrivilegeInfo;

/**
 * 获取分类页面商品数据接口
 */
public final class CenterGoodsRequest extends LekaRequest {

    /**
     * 本次分页偏移量
     */
    public int offset;

    /**
     * 已经拉取的条目
     */
    public int hasPullNum;

    /**
     * 分类ID
     */
    public int categoryId;

    public CenterGoodsRequest() {
        super("route0010/leka", "goods", "center_query");
    }

    /**
     * 业务结果参数
     */
    public static class CenterGoodsResult extends BaseCompatibleResultData {
        /**
         * 商品列表
         */
        public ArrayList<PrivilegeInfo> list;
        /**
         * 是否有下一页
         */
        public boolean hasNextPage;

        public int nextOffset;

        public int hasPullNum;

        @Override
        public boolean parseData(JSONObject jo) throws Exception {
            if (result != 0) {
                return false;
            }

            JSONObject resultRows = jo.optJSONObject("result_rows");
            if (resultRows == null) {
                return false;
            }
            // Only the value 1 means another page; 0, 2 or a missing key all give false.
            hasNextPage = resultRows.optInt("hasNextPage") == 1;
            // Missing nextOffset or hasPullNum read as 0 through optInt, so feeding them back into
            // the next request would start again from 0.
            nextOffset = resultRows.optInt("nextOffset");
            hasPullNum = resultRows.optInt("hasPullNum");
            JSONArray equityInfoList = resultRows.optJSONArray("list");
            // list stays null when list is missing or empty, and entries that are not objects are
            // skipped.
            if (equityInfoList != null && equityInfoList.length() > 0) {
                int count = equityInfoList.length();
                list = new ArrayList<PrivilegeInfo>(count);
                for (int i = 0; i < count; i++) {
                    JSONObject item = equityInfoList.optJSONObject(i);
                    if (item != null) {
                        list.add(new PrivilegeInfo(item));
                    }
                }
            }
            return true;
        }
    }


}
