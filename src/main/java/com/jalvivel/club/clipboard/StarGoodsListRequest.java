/*
 * Pages a goods list through method query_list under route route0010/leka/star/mall. The request
 * carries tag values, page size, offset and module id. The result maps result_rows into an
 * LxStarGoodsModule.
 */
package com.jalvivel.club.clipboard;

import com.jalvivel.club.common.tools.GsonUtil;
import com.jalvivel.club.model.home.bean.LxStarGoodsModule;
import com.zaltavel.component.baseinterface.net.BaseCompatibleResultData;

import java.util.List;

import org.json.JSONObject;

/**
 * 获取lx-star商品列表数据
 */

public class StarGoodsListRequest extends LekaRequest {
    /**
     * Null unless the caller sets it before sending.
     */
    public List<String> queryTagValueList;
    /**
     * Page size defaults to 10 per request, and offset starts at 0 for the first page.
     */
    public int limit = 10;
    public int offset;
    public String moduleId = "";
    public StarGoodsListRequest() {
        super("route0010/leka/star/mall", "goods", "query_list");
    }

    /**
     * 业务结果参数
     */
    public static class StarGoodsListResult extends BaseCompatibleResultData {

        private LxStarGoodsModule lxStarGoodsModule;

        public LxStarGoodsModule getLxStarGoodsModule() {
            return lxStarGoodsModule;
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
            // Stays null when the result code is non-zero or result_rows is missing.
            lxStarGoodsModule = GsonUtil.fromJsonClass(resultRows.toString(), LxStarGoodsModule.class);

            return true;
        }
    }
}
