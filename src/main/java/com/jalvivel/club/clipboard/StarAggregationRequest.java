/*
 * Requests aggregated data from method query_aggregation of scene goods under route
 * route0010/leka/star/mall, and maps result_rows into an LxStarBean with Gson.
 */
package com.jalvivel.club.clipboard;

import com.jalvivel.club.common.tools.GsonUtil;
import com.jalvivel.club.model.home.bean.LxStarBean;
import com.zaltavel.component.baseinterface.net.BaseCompatibleResultData;

import org.json.JSONObject;

/**
 * 获取lx-star聚合数据
 */

public class StarAggregationRequest extends LekaRequest {
    public StarAggregationRequest() {
        super("route0010/leka/star/mall", "goods", "query_aggregation");
    }

    /**
     * 业务结果参数
     */
    public static class StarAggregationResult extends BaseCompatibleResultData {

        /**
         * Stays null unless the result code is zero and result_rows is present.
         */
        private LxStarBean lxStarBean;

        public LxStarBean getLxStarBean() {
            return lxStarBean;
        }

        @Override
        public boolean parseData(JSONObject object) throws Exception {
            if (result != 0) {
                return false;
            }

            JSONObject resultRows = object.optJSONObject("result_rows");
            if (resultRows == null) {
                return false;
            }
            // result_rows is re-serialized to a string for Gson to bind.
            lxStarBean = GsonUtil.fromJsonClass(resultRows.toString(), LxStarBean.class);

            return true;
        }
    }
}
