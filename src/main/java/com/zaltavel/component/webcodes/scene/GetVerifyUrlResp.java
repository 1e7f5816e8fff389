/*
 * Parses the verify-URL response. A result of 0 yields the raw rows, url and supplier. A result of
 * 2 marks a gray response that keeps only the rows. Any other result, or missing rows, makes
 * parseData return false.
 */
package com.zaltavel.component.webcodes.scene;

import com.zaltavel.component.baseinterface.net.BaseCompatibleResultData;

import org.json.JSONObject;

public class GetVerifyUrlResp extends BaseCompatibleResultData {

    public String gray_id;
    public String product_level;
    public String user_ip;
    public String product_type;
    public String url;
    public String supplier;

    /**
     * Set only by a result of 2. WebCodesManager then skips the provider stage.
     */
    public boolean isGray = false;
    public JSONObject jsonObject;

    @Override
    public boolean parseData(JSONObject jsonObject) throws Exception {
        if (null == jsonObject) {
            return false;
        }
        // getInt and getString throw JSONException when result or res_info is missing, and
        // parseData passes that exception on.
        result = jsonObject.getInt("result");
        resInfo = jsonObject.getString("res_info");

        if (0 == result) {
            JSONObject rows = jsonObject.optJSONObject("result_rows");
            if (null == rows) {
                return false;
            }
            this.jsonObject = rows;
            url = rows.optString("url");
            // optString returns an empty string for a missing key. WebCodesManager then rejects
            // that value as an empty mode.
            supplier = rows.optString("supplier");
            return true;
        } else if (2 == result) {
            // The result is rewritten to 0, so a gray answer carries the same result value as a
            // normal success.
            this.result = 0;
            isGray = true;
            JSONObject rows = jsonObject.optJSONObject("result_rows");
            if (null == rows) {
                return false;
            }
            this.jsonObject = rows;
            return true;
        }
        return false;
    }

}
