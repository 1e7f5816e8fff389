/*
 * Sends clipboard text in content to method distinguish of scene ec/product, and maps result_rows
 * into a PreferentialProductBean.
 */
package com.jalvivel.club.clipboard;

import com.jalvivel.club.common.tools.GsonUtil;
import com.jalvivel.club.model.requestbody.bean.PreferentialProductBean;
import com.zaltavel.component.baseinterface.net.BaseCompatibleResultData;

import org.json.JSONObject;

/**
 * 远程识别剪切板中的商品
 */

public class ProductDistinguishRequest extends LekaRequest {
    // 识别内容
    public String content;

    public ProductDistinguishRequest() {
        super("route0010/leka", "ec/product", "distinguish");
    }

    /**
     * 业务结果参数
     */
    public static class ProductDistinguishResult extends BaseCompatibleResultData {

        /**
         * Stays null when parsing failed on a non-zero result code or on missing result_rows.
         */
        private PreferentialProductBean preferentialProductBean;

        public PreferentialProductBean getPreferentialProductBean() {
            return preferentialProductBean;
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
            // result_rows is re-serialized to a string so Gson can bind it to the bean.
            preferentialProductBean = GsonUtil.fromJsonClass(resultRows.toString(), PreferentialProductBean.class);

            return true;
        }
    }
}
