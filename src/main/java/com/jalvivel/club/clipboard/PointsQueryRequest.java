/*
 * Queries method query_receive of scene point with no extra request fields, and maps result_rows
 * into a PointsBean. Parsing fails and the bean stays null when the result code is non-zero or
 * result_rows is missing.
 */
package com.jalvivel.club.clipboard;

import com.jalvivel.club.common.tools.GsonUtil;
import com.jalvivel.club.model.home.bean.PointsBean;
import com.zaltavel.component.baseinterface.net.BaseCompatibleResultData;

import org.json.JSONObject;

public class PointsQueryRequest extends LekaRequest {
    public PointsQueryRequest() {
        super("route0010/leka", "point", "query_receive");
    }

    /**
     * 业务结果参数
     */
    public static class PointsQueryResult extends BaseCompatibleResultData {

        private PointsBean pointsBean;

        public PointsBean getPointsBean() {
            return pointsBean;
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
            // Gson's default binding ignores JSON keys that PointsBean has no field for.
            pointsBean = GsonUtil.fromJsonClass(resultRows.toString(), PointsBean.class);

            return true;
        }
    }
}
