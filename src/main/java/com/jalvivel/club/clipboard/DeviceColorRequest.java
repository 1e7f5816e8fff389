/*
 * Sends the encoded device information in objectColor to method colorInfo of scene user, and maps
 * result_rows into a DeviceCodeBean with Gson.
 */
package com.jalvivel.club.clipboard;

import com.jalvivel.club.common.tools.GsonUtil;
import com.jalvivel.club.model.requestbody.bean.DeviceCodeBean;
import com.zaltavel.component.baseinterface.net.BaseCompatibleResultData;

import org.json.JSONObject;

public class DeviceColorRequest extends LekaRequest {
    // 设备信息加密
    public String objectColor;

    public DeviceColorRequest() {
        super("route0010/leka", "user", "colorInfo");
    }

    /**
     * 业务结果参数
     */
    public static class DeviceColorResult extends BaseCompatibleResultData {

        /**
         * Stays null whenever parseData returns false, either on a non-zero result code or on
         * missing result_rows.
         */
        private DeviceCodeBean deviceCodeBean;

        public DeviceCodeBean getDeviceCodeBean() {
            return deviceCodeBean;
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
            // result_rows is turned back into a JSON string so Gson can bind it onto
            // DeviceCodeBean.
            deviceCodeBean = GsonUtil.fromJsonClass(resultRows.toString(), DeviceCodeBean.class);

            return true;
        }
    }
}
