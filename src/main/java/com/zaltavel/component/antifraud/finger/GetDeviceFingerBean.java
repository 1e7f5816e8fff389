/*
 * Parses the server's fingerprint response into a DeviceFingerItem marked as coming from the
 * server.
 */
package com.zaltavel.component.antifraud.finger;

import com.zaltavel.component.baseinterface.net.BaseCompatibleResultData;

import org.json.JSONObject;

/**
 * Describe: 设备指纹请求数据
 */

public class GetDeviceFingerBean extends BaseCompatibleResultData {

    public DeviceFingerItem deviceFingerItem = new DeviceFingerItem();

    @Override
    public boolean parseData(JSONObject jsonObject) throws Exception {
        // getInt and getString throw when result or res_info is missing. A non-zero result or a
        // missing result_rows returns false and leaves deviceFingerItem at its defaults.
        result = jsonObject.getInt("result");
        resInfo = jsonObject.getString("res_info");
        if (result != 0) {
            return false;
        }
        JSONObject resultRows = jsonObject.optJSONObject("result_rows");
        if (resultRows == null) {
            return false;
        }
        deviceFingerItem.isFromServer = true;
        deviceFingerItem.validDate = resultRows.optLong("valid_date");
        deviceFingerItem.macCode = resultRows.optString("mac_code");
        //后台返回为 0/1
        deviceFingerItem.isSimilarValid = (resultRows.optInt("is_similar_valid") == 1);
        return true;
    }
}
