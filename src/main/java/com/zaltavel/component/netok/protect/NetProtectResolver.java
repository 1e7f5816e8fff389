/*
 * Parses the protection-config response and stores its fields through FqlNetwork's static setters
 * instead of keeping them on the object. It returns false when result is non-zero, and true
 * otherwise, even when result_rows is absent.
 */
package com.zaltavel.component.netok.protect;

import com.zaltavel.component.baseinterface.net.BaseCompatibleResultData;
import com.zaltavel.component.netok.FqlNetwork;

import org.json.JSONObject;

public class NetProtectResolver extends BaseCompatibleResultData {

    @Override
    public boolean parseData(JSONObject object) throws Exception {
        // getInt and getString throw JSONException when result or res_info is missing, and that
        // exception propagates out of parseData.
        result = object.getInt("result");
        resInfo = object.getString("res_info");
        if (result == 0) {
            JSONObject result_rows = object.optJSONObject("result_rows");
            if (result_rows != null) {
                FqlNetwork.setNetProtectVersion(result_rows.optInt("version"));
                // Only the exact string "1" turns protection on; a missing key yields an empty
                // string and so leaves it off. A missing version is stored as 0.
                FqlNetwork.setOpenFaultProtectionFlag("1".equals(result_rows.optString("isOpenFaultProtection")));
                JSONObject faultProtectionPeriods = result_rows.optJSONObject("faultProtectionPeriods");
                // Without faultProtectionPeriods, the previously stored start and end times
                // remain. If the object is present but a key is missing, 0 is stored, and equal
                // start and end then make an enabled switch mean always on.
                if (null != faultProtectionPeriods){
                    FqlNetwork.setNetProtectStartTime(faultProtectionPeriods.optInt("startTime"));
                    FqlNetwork.setNetProtectEndTime(faultProtectionPeriods.optInt("endTime"));
                }
            }
        }else{
            return false;
        }
        return true;
    }
}
