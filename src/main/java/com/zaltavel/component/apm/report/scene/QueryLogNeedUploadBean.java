/*
 * Decides whether this user or device is on the server's log-upload list, exposing the answer
 * through isReport. The list arrives as a JSON array string under result_rows.value. A missing or
 * unparseable list returns true with isReport false, and so does a list with no match. Only a
 * non-zero result code, or having neither a uid nor a device id, returns false.
 */
package com.zaltavel.component.apm.report.scene;

import com.zaltavel.component.tools.DeviceUtil;
import android.text.TextUtils;

import com.zaltavel.component.apm.APM;
import com.zaltavel.component.apm.common.net.APMBaseCompatibleResultData;

import org.json.JSONArray;
import org.json.JSONObject;

public class QueryLogNeedUploadBean extends APMBaseCompatibleResultData {

    public boolean isReport;

    public QueryLogNeedUploadBean() {
        isReport = false;
    }

    @Override
    public boolean parseData(JSONObject response) throws Exception {
        result = response.getInt("result");
        resInfo = response.getString("res_info");
        if (result != 0) {
            return false;
        }

        JSONObject resultRows = response.optJSONObject("result_rows");
        if (resultRows == null) {
            return true;
        }
        String value = resultRows.optString("value");
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(value);
        } catch (Throwable e) {
            // ignore
        }
        if (jsonArray == null) {
            return true;
        }

        String uid = APM.getUid();
        String deviceId = DeviceUtil.getDeviceId(APM.getContext());
        boolean isUidEmpty = TextUtils.isEmpty(uid);
        boolean isDeviceIdEmpty = TextUtils.isEmpty(deviceId);
        if (isUidEmpty && isDeviceIdEmpty) {
            isReport = false;
            return false;
        }

        boolean find;
        // The first entry whose fuid equals the current uid or whose fmac_id equals the device id
        // sets isReport and stops the scan; uid is tested first in each entry.
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject object = jsonArray.optJSONObject(i);
            if (!isUidEmpty) {
                find = uid.equals(object.optString("fuid"));
                if (find) {
                    isReport = true;
                    return true;
                }
            }
            if (!isDeviceIdEmpty) {
                find = deviceId.equals(object.optString("fmac_id"));
                if (find) {
                    isReport = true;
                    return true;
                }
            }
        }

        isReport = false;
        return true;
    }
}
