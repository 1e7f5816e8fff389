/*
 * Fetches a static configuration entry from method getConfig of scene staticConfig, naming the
 * entry through key. The result maps result_rows into a ProductRegularBean.
 */
package com.jalvivel.club.clipboard;

import com.jalvivel.club.common.tools.GsonUtil;
import com.jalvivel.club.model.requestbody.bean.ProductRegularBean;
import com.zaltavel.component.baseinterface.net.BaseCompatibleResultData;

import org.json.JSONObject;

/**
 * 获取远程配置
 */

public class RebateRulesRequest extends LekaRequest {

    /**
     * The initializer runs for each new instance, so every request asks for the same entry unless
     * key is changed before sending.
     */
    public String key = "leka_rebate_product_rules";

    public RebateRulesRequest() {
        super("route0010", "staticConfig", "getConfig");
    }

    /**
     * 业务结果参数
     */
    public static class RebateRulesResult extends BaseCompatibleResultData {

        private ProductRegularBean productRegularBean;

        public ProductRegularBean getProductRegularBean() {
            return productRegularBean;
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
            // Reached only for a zero result code with result_rows present; otherwise
            // productRegularBean stays null.
            productRegularBean = GsonUtil.fromJsonClass(resultRows.toString(), ProductRegularBean.class);

            return true;
        }
    }
}
