/*
 * Parses one upload's JSON reply into a code, a message and a full address joined from domain and
 * source.
 */
package com.zaltavel.component.apm.log;

import org.json.JSONObject;

public class UploadOneResult {
    private int retCode = -1;
    private String retMsg = "";
    public String domain;
    public String src;
    public String allUrl;

    public int getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public boolean parseData(JSONObject json) throws Exception {
        // getInt throws when retcode is missing or not numeric, while the other keys default to
        // empty strings.
        retCode = json.getInt("retcode");
        retMsg = json.optString("retmsg");
        domain = json.optString("domain");
        src = json.optString("src");
        allUrl = domain + src;
        return true;
    }
}
