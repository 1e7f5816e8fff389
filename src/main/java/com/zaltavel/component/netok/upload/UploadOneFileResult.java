/*
 * Parses a single-file upload response holding retcode, retmsg, domain and src.
 */
package com.zaltavel.component.netok.upload;

import org.json.JSONObject;

public class UploadOneFileResult extends UploadResult
{
    public String  domain;
    public String  src;
    public String  allImgUrl;

    /**
     * Every key is required, so any missing one throws; allImgUrl is domain followed by src with
     * no separator added.
     */
    @Override
    public boolean parseData(JSONObject object) throws Exception
    {
        this.retCode = object.getInt("retcode");
        this.retMsg = object.getString("retmsg");
        this.domain = object.getString("domain");
        this.src = object.getString("src");
        this.allImgUrl = domain+src;
        return true;
    }
}
