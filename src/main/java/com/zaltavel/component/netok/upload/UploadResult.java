/*
 * Base for parsed upload responses; subclasses fill retCode and retMsg from JSON in parseData.
 */
package com.zaltavel.component.netok.upload;

import org.json.JSONObject;

public abstract class UploadResult
{
    /**
     * The defaults of -1 and an empty message remain until a subclass's parseData sets them.
     */
    protected int retCode = -1;
    protected String retMsg = "";

    public int getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public abstract boolean parseData(JSONObject object) throws Exception;
}
